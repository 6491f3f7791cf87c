package app.net

/** The adapters' name for the screen's unit conversions. */
typealias DensityUtil = ScreenUtils
