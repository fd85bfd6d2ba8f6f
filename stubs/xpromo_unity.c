/* Stand-in for the G5 xpromo native library: nothing in it, so that System.loadLibrary("xpromo_unity") loads. */
