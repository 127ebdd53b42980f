/*
 * Integer result codes kept as implicitly public static final interface constants, each named
 * after its own value, for any class that implements or references the interface; the whole
 * interface is marked deprecated.
 */
package app.codes;

@Deprecated
public interface ResultCodes {
    int CODE_MINUS_1 = -1;
    int CODE_MINUS_3 = -3;
    int CODE_MINUS_2 = -2;
    int CODE_MINUS_168 = -168;
    int CODE_200 = 200;
    int CODE_10 = 10;

    int CODE_13 = 13;

    int CODE_12 = 12;

    int CODE_11000110 = 11000110;

    int CODE_11001105 = 11001105;

    int CODE_201 = 201;

    int CODE_202 = 202;

    int CODE_203 = 203;

    int CODE_MINUS_100 = -100;

    int CODE_11 = 11;

    int CODE_16 = 16;

    int CODE_401 = 401;

    int CODE_405 = 405;

    int CODE_406 = 406;

    int CODE_430 = 430;

    int CODE_500 = 500;

}
