package stuff.mobilespeedometertest1;

/**
 * Compass wording for the orientation sensor's azimuth, and the fling thresholds both screens'
 * SwipeListeners read.
 */
public class DegreeFormatter
{
    /**
     * Horizontal travel in pixels a fling needs to count as a swipe.
     */
    public static final int SWIPE_MIN_DISTANCE = 120;
    /**
     * Vertical drift in pixels past which a fling is not a swipe.
     */
    public static final int SWIPE_MAX_OFF_PATH = 250;
    /**
     * Horizontal speed in pixels per second a fling needs to count as a swipe.
     */
    public static final int SWIPE_THRESHOLD_VELOCITY = 200;

    private static final String[] DIRECTIONS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    /**
     * The direction of an azimuth in degrees (0 to 360): eight 45 degree sectors, each centred
     * on its direction, so 359 and 22 give N and 272 gives W.
     */
    public static String getDirection(float azimuth)
    {
        return DIRECTIONS[Math.round(azimuth / 45) % 8];
    }
}
