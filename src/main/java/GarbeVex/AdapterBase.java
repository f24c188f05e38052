package GarbeVex;

/** The base of the driver's adapters. */
class AdapterBase {
}
