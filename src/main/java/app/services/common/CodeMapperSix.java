/*
 * Maps zero-based codes 0..5 to 1..6; any other input, such as 6 or -1, gives 1.
 */
package app.services.common;

final class CodeMapperSix {
    static int toCode(int code) {
        int[] values = {1,2,3,4,5,6};
        int result = 1;
        for(int val: values) {
            if(code == val-1) {
                result = val;
                break;
            }
        }
        return result;
    }
}
