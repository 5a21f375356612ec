/*
 * Models a quiz detail response as nested types: the top level holds the quiz and its settings,
 * the settings hold a status, and the status holds a before/after pair. All nested types here are
 * non-static inner classes, so code outside needs an enclosing instance (outer.new Inner()) to
 * construct one.
 */
package co.draviria.kr.api.model;

public class QuizDetailList extends ErrorList {

    public String a;
    public QuizDetailInfo quiz;
    public QuizSetting quiz_setting;
    public String rbv;
    public String atm_ud;

    /**
     * Nested objects print through their own toString, and a null quiz or quiz_setting prints as
     * null.
     */
    @Override
    public String toString() {
        return "QuizDetailList{" +
                "a='" + a + '\'' +
                ", quiz=" + quiz +
                ", quiz_setting=" + quiz_setting +
                ", rbv='" + rbv + '\'' +
                ", atm_ud='" + atm_ud + '\'' +
                '}';
    }

    /**
     * Quiz fields. start_time and end_time are longs, so values beyond int range fit. toString
     * lists every field, with landing moved to the end.
     */
    public class QuizDetailInfo {
        public String id;
        public int action_type;
        public String quiz_title;
        public long start_time;
        public long end_time;
        public int status;
        public String txt_package;
        public String package_name;
        public String detailImg;
        public String videoTag;
        public String question;
        public String answer;
        public String landing;
        public String answerGuide;

        @Override
        public String toString() {
            return "Quiz{" +
                    "id='" + id + '\'' +
                    ", action_type=" + action_type +
                    ", quiz_title='" + quiz_title + '\'' +
                    ", start_time=" + start_time +
                    ", end_time=" + end_time +
                    ", status=" + status +
                    ", txt_package='" + txt_package + '\'' +
                    ", package_name='" + package_name + '\'' +
                    ", detailImg='" + detailImg + '\'' +
                    ", videoTag='" + videoTag + '\'' +
                    ", question='" + question + '\'' +
                    ", answer='" + answer + '\'' +
                    ", answerGuide='" + answerGuide + '\'' +
                    ", landing='" + landing + '\'' +
                    '}';
        }
    }

    /**
     * Display settings for the quiz. toString lists all nine fields, but in a different order from
     * the declarations, with tlabel last.
     */
    public class QuizSetting {
        public String alarm_txt;
        public String tlabel;
        public QuizSettingStatus status;
        public String hint_txt;

        public String btn_type;
        public String btn_value;


        public String share_url;
        public String share;
        public String share_guide;

        @Override
        public String toString() {
            return "QuizSetting{" +
                    "alarm_txt='" + alarm_txt + '\'' +
                    ", status=" + status +
                    ", hint_txt='" + hint_txt + '\'' +
                    ", btn_type='" + btn_type + '\'' +
                    ", btn_value='" + btn_value + '\'' +
                    ", share='" + share + '\'' +
                    ", share_guide='" + share_guide + '\'' +
                    ", share_url='" + share_url + '\'' +
                    ", tlabel='" + tlabel + '\'' +
                    '}';
        }

        /**
         * s4, s5 and s6 are plain strings, while s2 is a nested QuizStatusChange object. toString
         * prints s2 first.
         */
        public class QuizSettingStatus {
            public String s4;
            public String s5;
            public String s6;
            public QuizStatusChange s2;

            @Override
            public String toString() {
                return "Status{" +
                        "s2=" + s2 +
                        ", s4='" + s4 + '\'' +
                        ", s5='" + s5 + '\'' +
                        ", s6='" + s6 + '\'' +
                        '}';
            }

            /**
             * A pair of strings. toString prints before ahead of after, although after is declared
             * first.
             */
            public class QuizStatusChange {

                public String after;
                public String before;

                @Override
                public String toString() {
                    return "S2{" +
                            "before='" + before + '\'' +
                            ", after='" + after + '\'' +
                            '}';
                }
            }
        }
    }
}
