/* Placeholder for the SmartPlayer native library: lets System.loadLibrary("SmartPlayer") succeed on the JVM. */
void SmartPlayerPlaceholder(void) {}
