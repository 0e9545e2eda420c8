/*
 * Maps an object to a namespace name, or null when it does not apply; Preference.find feeds it
 * stack frames. PatternRule matches a frame's class name and method name against wildcard patterns
 * and answers its fixed name only when both match.
 */
package mineno.config;

import mineno.util.Assert;

public interface Rule {

    public String accept(Object element);

    public static class PatternRule implements Rule {

        protected final static String SEP_METHOD = "#";

        protected final static String ANY = "*";

        protected final String qnPattern;

        protected final String methodNamePattern;

        protected final String name;

        /**
         * Splits at the first '#': "com.app.*#load*" gives class pattern "com.app.*" and method
         * pattern "load*"; without '#', any method matches.
         */
        public PatternRule(String pattern, String name) {
            super();
            int index = pattern.indexOf(SEP_METHOD);

            if (index < 0) {
                this.qnPattern = pattern;
                this.methodNamePattern = ANY;
            } else {
                this.qnPattern = pattern.substring(0, index);
                this.methodNamePattern = pattern.substring(index + 1);
            }
            this.name = name;
        }

        /**
         * Supports one '*' at the start, end, both, or once in the middle: "*Dao" tests endsWith,
         * "get*" startsWith, "*util*" contains, and "get*Name" tests prefix "get" and suffix
         * "Name", so "getName" also matches. Other placements of '*' are passed to Assert.isFalse
         * as invalid.
         */
        protected boolean check(String pattern, String target) {
            if (ANY.equals(pattern)) return true;

            if (false == pattern.contains(ANY)) return pattern.equals(target);

            boolean bStart = pattern.startsWith(ANY);
            boolean bEnd = pattern.endsWith(ANY);
            // Strips a leading or trailing '*' only when present; for "*util*" the keyword is
            // "util".
            String keyword = pattern.substring(0, pattern.length() - (bEnd ? 1 : 0)).substring(bStart ? 1 : 0);

            if (false == bStart && false == bEnd) {
                int index = keyword.indexOf(ANY);
                // only a single wildcard is allowed in the middle of a pattern
                Assert.isFalse(0 <= keyword.indexOf(ANY, index + 1), "Invalid Pattern[" + pattern + "]");

                String start = keyword.substring(0, index);
                String end = keyword.substring(index + 1);

                return target.startsWith(start) && target.endsWith(end);
            } else {
                Assert.isFalse(keyword.contains(ANY), "Invalid Pattern[" + pattern + "]");

                if (bStart && bEnd) return target.contains(keyword);
                if (bStart) return target.endsWith(keyword);
                if (bEnd) return target.startsWith(keyword);
            }
            throw new IllegalStateException();
        }

        public String accept(Object element) {
            if (element instanceof StackTraceElement) {
                StackTraceElement e = (StackTraceElement) element;

                if (false == check(this.qnPattern, e.getClassName())) return null;
                if (false == check(this.methodNamePattern, e.getMethodName())) return null;
                return this.name;
            }
            return null;
        }

        @Override
        public String toString() {
            return "Rule[" + this.qnPattern + "->" + name + "]";
        }
    }
}
