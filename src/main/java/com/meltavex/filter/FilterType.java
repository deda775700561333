package com.meltavex.filter;

/**
 * The filters of the photo-filter pack, in its order; BEAUTY (index 22) is the skin smoothing the
 * viewer's beauty button asks for.
 */
public enum FilterType {
    AMARO, F1977, EARLYBIRD, HEFE, HUDSON, INKWELL, KELVIN, LOMO, RISE, SUTRO, TOASTER, WALDEN,
    XPRO, LARK, JUNO, MAYPAIR, ELEGANT, STARLIGHT, TIMEMACHINE, AFTERGLOW, FLEETINGTIME, DAWN,
    BEAUTY
}
