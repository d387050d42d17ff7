/*
 * Turns a publication folder's publication.json into a PublicationVO. readDescriptor loads the
 * whole file as UTF-8 text and parses it; obtainPublicationVO then builds the pages first, because
 * categories refer to pages by index into the page list already built. Missing arrays and entries
 * that are not objects are skipped rather than failing the whole read.
 */
package com.brisanor.android.cmn.managers;

import com.brisanor.android.cmn.models.publication.CategoryVO;
import com.brisanor.android.cmn.models.publication.FrameVO;
import com.brisanor.android.cmn.models.publication.PageVO;
import com.brisanor.android.cmn.models.publication.PublicationVO;
import com.brisanor.android.cmn.models.publication.TopicVO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads a downloaded publication's folder. The folder holds publication.json (pages, topics,
 * categories, page text and zones) beside the files it names; paths in it are relative to the
 * folder.
 */
public class FileManager {

    private static final String DESCRIPTOR_FILE_NAME = "publication.json";

    /**
     * Returns null when the path is null or the descriptor is missing or unreadable.
     */
    public static PublicationVO obtainPublicationVO(String publicationPath) {
        JSONObject descriptor = readDescriptor(publicationPath);
        if (descriptor == null) {
            return null;
        }

        PublicationVO publicationVO = new PublicationVO();

        // Each object entry becomes one PageVO in array order, and that order defines the indexes
        // the categories use below.
        JSONArray pages = descriptor.optJSONArray("pages");
        if (pages != null) {
            for (int i = 0; i < pages.length(); ++i) {
                JSONObject page = pages.optJSONObject(i);
                if (page == null) {
                    continue;
                }
                FrameVO frameVO = null;
                int width = page.optInt("width");
                int height = page.optInt("height");
                // A frame exists only when both sizes are positive; optInt gives 0 for missing or
                // non-numeric values, so such pages get a null frame and PageLayout then fills its
                // parent.
                if (width > 0 && height > 0) {
                    frameVO = new FrameVO(0, 0, width, height);
                }
                // Image paths are resolved against the publication folder and stored absolute,
                // e.g. folder /x/pub and image p1.jpg give /x/pub/p1.jpg.
                String imagePath = new File(publicationPath, page.optString("image")).getAbsolutePath();
                publicationVO.pages.add(new PageVO(imagePath, frameVO));
            }
        }

        JSONArray topics = descriptor.optJSONArray("topics");
        // topics is replaced by a new list only when the array has entries; otherwise it keeps
        // whatever PublicationVO starts with.
        if (topics != null && topics.length() > 0) {
            publicationVO.topics = new ArrayList<TopicVO>();
            for (int i = 0; i < topics.length(); ++i) {
                JSONObject topic = topics.optJSONObject(i);
                if (topic != null) {
                    // A missing page number reads as 0.
                    publicationVO.topics.add(new TopicVO(topic.optString("title"), topic.optInt("page")));
                }
            }
        }

        JSONArray categories = descriptor.optJSONArray("categories");
        if (categories != null) {
            for (int i = 0; i < categories.length(); ++i) {
                JSONObject category = categories.optJSONObject(i);
                if (category == null) {
                    continue;
                }
                ArrayList<PageVO> categoryPages = new ArrayList<PageVO>();
                JSONArray pageIndexes = category.optJSONArray("pages");
                if (pageIndexes != null) {
                    for (int j = 0; j < pageIndexes.length(); ++j) {
                        // Missing or non-numeric indexes read as -1; those, negatives and indexes
                        // past the pages built above are dropped, so with 10 pages the list [2,
                        // 15, -1] keeps only page 2.
                        int index = pageIndexes.optInt(j, -1);
                        if (index >= 0 && index < publicationVO.pages.size()) {
                            categoryPages.add(publicationVO.pages.get(index));
                        }
                    }
                }
                // A category is still added when none of its indexes survive, with an empty page
                // list.
                publicationVO.categories.add(new CategoryVO(category.optString("title"), categoryPages));
            }
        }

        return publicationVO;
    }

    /**
     * Reads publication.json of the publication folder. Returns null when the path is null or the
     * file is missing, unreadable or not a JSON object.
     */
    public static JSONObject readDescriptor(String publicationPath) {
        if (publicationPath == null) {
            return null;
        }

        File file = new File(publicationPath, DESCRIPTOR_FILE_NAME);
        // isFile rejects both a missing descriptor and a folder of that name.
        if (!file.isFile()) {
            return null;
        }

        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The file is read whole into memory in 8 KB chunks and decoded as UTF-8 only after
            // the last chunk, so a multi-byte character split across chunks stays intact.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException e) {
            return null;
        } catch (JSONException e) {
            return null;
        } finally {
            // The stream is closed on every path; a failure to close is ignored because the result
            // is already decided.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
