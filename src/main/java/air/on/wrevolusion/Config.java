package air.on.wrevolusion;

/**
 * The video screen's settings; VideoSelected creates it and reads nothing from it.
 */
public class Config {
}
