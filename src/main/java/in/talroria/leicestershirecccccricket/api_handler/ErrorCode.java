/*
 * Integer codes compared against the reply's "error" field; ErrorDefault marks unrecognised codes.
 */
package in.talroria.leicestershirecccccricket.api_handler;

public interface ErrorCode {
    int ErrorSuccess = 0;
    int ErrorGeneralize = 1;
    int ErrorHandle = 2;
    int ErrorEmptyList = 4;
    int ErrorDefault = -2;
}
