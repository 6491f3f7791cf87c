package app.net

/** The view holders' name for the screen's unit conversions. */
typealias DensityUtils = ScreenUtils
