package model;

/**
 * What LunarService returns: the same answer LunarInfoCache reads as {@link LunarResponse}.
 */
public class LunarInfo extends LunarResponse {
}
