/*
 * Maps zero-based codes 0..2 to 1..3; any other input, such as 3, gives 1.
 */
package app.services.common;

final class CodeMapperThree {
    static int toCode(int code) {
        int[] values = {1,2,3};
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
