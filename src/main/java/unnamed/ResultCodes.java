package unnamed;

/**
 * 常用逻辑代码集合
 */
public interface ResultCodes {
    /**
     * 开关状态：1 开，0 关
     */
    interface ToggleState {
        int STATE_ON = 1;
        int STATE_OFF = 0;
    }

    /**
     * AppInfoMapper writes these into boolean columns and treats only TRUE_VALUE as true when
     * reading, so any other stored value reads as false.
     */
    interface BoolFlag {
        int TRUE_VALUE = 1;
        int FALSE_VALUE = 0;
    }

    /**
     * 错误码
     */
    interface ErrorCode {
        int CODE_20801 = 20801;

        int CODE_20100 = 20100;
        int CODE_20101 = 20101;

        int CODE_20110 = 20110;
        int CODE_20111 = 20111;

        int CODE_20200 = 20200;
        int CODE_20201 = 20201;
        int CODE_20202 = 20202;

        int CODE_20300 = 20300;
        int CODE_20301 = 20301;
        int CODE_20302 = 20302;
        int CODE_20303 = 20303;

        int CODE_20400 = 20400;
        int CODE_20401 = 20401;
        int CODE_20402 = 20402;
        /**
         * Same value as CODE_20400; a comparison against either one matches the same code.
         */
        int CODE_20400_ALT = 20400;
        int CODE_20401_ALT = 20401;
        int CODE_20402_ALT = 20402;
        int CODE_20405 = 20405;
        int CODE_20410 = 20410;

        int CODE_20500 = 20500;
        int CODE_20501 = 20501;

        int CODE_20600 = 20600;
        int CODE_20601 = 20601;

        int CODE_20700 = 20700;
        int CODE_20701 = 20701;

        int CODE_20800 = 20800;
    }
}
