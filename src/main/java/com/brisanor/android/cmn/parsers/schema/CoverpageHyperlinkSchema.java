package com.brisanor.android.cmn.parsers.schema;

import java.util.Locale;

/**
 * A link URL that the app handles itself instead of opening it, e.g. "coverpage://login".
 */
public class CoverpageHyperlinkSchema {

    public enum Type {
        PROMPT_LOGIN(1),
        SUBSCRIPTIONS_SHOW(2),
        SUBSCRIPTIONS_PURCHASE(3),
        PUBLICATIONS_PURCHASE(4);

        private final int identifier;

        Type(int identifier) {
            this.identifier = identifier;
        }

        public int toInt() {
            return identifier;
        }

        /**
         * The type with this identifier, or null for an unknown one.
         */
        public static Type valueOf(int identifier) {
            for (Type type : values()) {
                if (type.identifier == identifier) {
                    return type;
                }
            }
            return null;
        }
    }

    private final Type type;
    private final String url;

    public CoverpageHyperlinkSchema(Type type, String url) {
        this.type = type;
        this.url = url;
    }

    public Type getType() {
        return type;
    }

    /**
     * True when the URL is this schema's, ignoring case, a query string and a trailing "/".
     */
    public boolean matches(String candidate) {
        String normalized = candidate.toLowerCase(Locale.US);
        int queryStart = normalized.indexOf('?');
        if (queryStart >= 0) {
            normalized = normalized.substring(0, queryStart);
        }
        if (normalized.endsWith("/")) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        return normalized.equals(url);
    }
}
