/*
 * Groups fixed integer identifiers, one for each validation error message. They are compile-time
 * constants, so code that reads them gets the values copied in when it is compiled, and changing a
 * value means recompiling that code.
 */
package com.lordetia;

public final class ValidationIds {

    /**
     * Each name gives the rule whose failure message the identifier selects, such as email, ipv4
     * or range_length.
     */
    public static final class ValidationMessageIds {
        /**
         * The identifiers from credit_card through required run one apart in alphabetical order of
         * name, from 2131165197 to 2131165218.
         */
        public final static int validation_error_msg_credit_card  = 2131165197;
        public final static int validation_error_msg_digits       = 2131165198;
        public final static int validation_error_msg_email        = 2131165199;
        public final static int validation_error_msg_equals       = 2131165200;
        public final static int validation_error_msg_host         = 2131165201;
        public final static int validation_error_msg_http_url     = 2131165202;
        public final static int validation_error_msg_ipv4         = 2131165203;
        public final static int validation_error_msg_is_date      = 2131165204;
        public final static int validation_error_msg_is_date_time = 2131165205;
        public final static int validation_error_msg_is_future    = 2131165206;
        public final static int validation_error_msg_is_past      = 2131165207;
        public final static int validation_error_msg_is_time      = 2131165208;
        public final static int validation_error_msg_max_length   = 2131165209;
        public final static int validation_error_msg_max_value    = 2131165210;
        public final static int validation_error_msg_min_length   = 2131165211;
        public final static int validation_error_msg_min_value    = 2131165212;
        public final static int validation_error_msg_mobile_phone = 2131165213;
        public final static int validation_error_msg_not_blank    = 2131165214;
        public final static int validation_error_msg_numeric      = 2131165215;
        public final static int validation_error_msg_range_length = 2131165216;
        public final static int validation_error_msg_range_value  = 2131165217;
        public final static int validation_error_msg_required     = 2131165218;

        /**
         * id_card lies outside that block, while vehicle takes the next value after required,
         * 2131165219.
         */
        public final static int validation_error_msg_id_card = 2131165885;
        public final static int validation_error_msg_vehicle = 2131165219;
    }
}
