package com.brisanor.android.cmn.parsers.schema;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Recognises the link URLs that the app handles itself:
 * coverpage://login, coverpage://subscriptions/show, coverpage://subscriptions/purchase and
 * coverpage://publications/purchase.
 */
public class CoverpageHyperlinkSchemaUriParser {

    public static final String EXTRA_SCHEMA_IDENTIFIER = "extra_schema_identifier";

    private static final List<CoverpageHyperlinkSchema> schemas = new ArrayList<>();

    /**
     * Registers the schemas; called once at startup.
     */
    public static void initialize() {
        schemas.clear();
        schemas.add(new CoverpageHyperlinkSchema(CoverpageHyperlinkSchema.Type.PROMPT_LOGIN, "coverpage://login"));
        schemas.add(new CoverpageHyperlinkSchema(CoverpageHyperlinkSchema.Type.SUBSCRIPTIONS_SHOW, "coverpage://subscriptions/show"));
        schemas.add(new CoverpageHyperlinkSchema(CoverpageHyperlinkSchema.Type.SUBSCRIPTIONS_PURCHASE, "coverpage://subscriptions/purchase"));
        schemas.add(new CoverpageHyperlinkSchema(CoverpageHyperlinkSchema.Type.PUBLICATIONS_PURCHASE, "coverpage://publications/purchase"));
    }

    /**
     * A Bundle with the int "extra_schema_identifier" of the matching schema's type, or null when
     * the URL matches no schema.
     */
    public static Bundle matchAndBundleSchemaByUrl(String url) {
        if (url != null) {
            for (CoverpageHyperlinkSchema schema : schemas) {
                if (schema.matches(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(EXTRA_SCHEMA_IDENTIFIER, schema.getType().toInt());
                    return bundle;
                }
            }
        }
        return null;
    }
}
