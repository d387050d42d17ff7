/*
 * Builds, per page of publication.json, the list of zones that the reader draws on that page, and
 * hands each list out by page index. init clears the previous publication, reads the descriptor
 * through FileManager and calls parseZone for each zone, which picks the zone class by its "type"
 * and fills the frame from "frame". File paths go through resolve, so stored sources and images
 * are absolute under the publication folder. One shared instance holds the state from init until
 * clear or the next init.
 */
package com.brisanor.android.cmn.stores;

import com.brisanor.android.cmn.managers.FileManager;
import com.brisanor.android.cmn.models.interactivity.AttachedDocumentVO;
import com.brisanor.android.cmn.models.interactivity.GalleryVO;
import com.brisanor.android.cmn.models.interactivity.HyperLinkVO;
import com.brisanor.android.cmn.models.interactivity.ImageSequenceVO;
import com.brisanor.android.cmn.models.interactivity.PageLinkVO;
import com.brisanor.android.cmn.models.interactivity.ScrollViewVO;
import com.brisanor.android.cmn.models.interactivity.SoundVO;
import com.brisanor.android.cmn.models.interactivity.VideoVO;
import com.brisanor.android.cmn.models.interactivity.ZoneVO;
import com.brisanor.android.cmn.models.publication.FrameVO;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The interactive zones of each page of the open publication, read from the pages' "zones" in
 * publication.json. Paths are resolved against the publication folder; an external video and a
 * hyperlink url stay as given.
 */
public class ZonesStore {
    private static ZonesStore instance;

    /**
     * Index i holds the zones of descriptor page i; a page with no "zones" or a non-object entry
     * gets an empty list, so indices stay aligned with the pages.
     */
    private final List<List<ZoneVO>> pageZones = new ArrayList<List<ZoneVO>>();

    public static synchronized ZonesStore getInstance() {
        if (instance == null) {
            instance = new ZonesStore();
        }
        return instance;
    }

    public void init(String publicationPath) {
        // Clearing first keeps zones of the previous publication from mixing with the new ones; a
        // missing descriptor leaves the store empty.
        clear();
        JSONObject descriptor = FileManager.readDescriptor(publicationPath);
        JSONArray pages = descriptor == null ? null : descriptor.optJSONArray("pages");
        for (int i = 0; pages != null && i < pages.length(); i++) {
            List<ZoneVO> zones = new ArrayList<ZoneVO>();
            JSONObject page = pages.optJSONObject(i);
            JSONArray zoneArray = page == null ? null : page.optJSONArray("zones");
            for (int j = 0; zoneArray != null && j < zoneArray.length(); j++) {
                ZoneVO zone = parseZone(zoneArray.optJSONObject(j), publicationPath);
                // Zones of unknown type are left out, so positions in a page list do not match
                // positions in the descriptor's zone array.
                if (zone != null) {
                    zones.add(zone);
                }
            }
            pageZones.add(zones);
        }
    }

    public List<ZoneVO> getZones(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= pageZones.size()) {
            // An index outside the pages, e.g. -1 or the page count, gives an immutable empty list
            // rather than an exception.
            return Collections.emptyList();
        }
        // The stored list itself, not a copy.
        return pageZones.get(pageIndex);
    }

    public void clear() {
        pageZones.clear();
    }

    /**
     * Returns null for an unknown type.
     */
    private static ZoneVO parseZone(JSONObject json, String publicationPath) {
        ZoneVO zone;
        switch (json.optString("type")) {
            case "hyperlink":
                HyperLinkVO hyperLink = new HyperLinkVO();
                hyperLink.url = json.optString("url");
                hyperLink.target = json.optString("target");
                hyperLink.title = json.optString("title");
                zone = hyperLink;
                break;
            case "pagelink":
                PageLinkVO pageLink = new PageLinkVO();
                // A missing value reads as 0, the first page.
                pageLink.value = json.optInt("value");
                zone = pageLink;
                break;
            case "video":
                VideoVO video = new VideoVO();
                // A missing "external" reads as false, so the source is treated as a file.
                video.external = json.optBoolean("external");
                // An external source stays as given, e.g. a web link; otherwise "media/a.mp4"
                // under "/data/pub" becomes "/data/pub/media/a.mp4".
                video.src = video.external ? json.optString("src") : resolve(publicationPath, json.optString("src"));
                video.title = json.optString("title");
                zone = video;
                break;
            case "gallery":
                GalleryVO gallery = new GalleryVO();
                gallery.title = json.optString("title");
                gallery.images = resolve(publicationPath, json.optJSONArray("images"));
                zone = gallery;
                break;
            case "imagesequence":
                ImageSequenceVO imageSequence = new ImageSequenceVO();
                imageSequence.title = json.optString("title");
                imageSequence.frames = resolve(publicationPath, json.optJSONArray("frames"));
                zone = imageSequence;
                break;
            case "scroll":
                zone = new ScrollViewVO();
                break;
            case "sound":
                SoundVO sound = new SoundVO();
                sound.src = resolve(publicationPath, json.optString("src"));
                sound.title = json.optString("title");
                zone = sound;
                break;
            case "document":
                AttachedDocumentVO document = new AttachedDocumentVO();
                document.src = resolve(publicationPath, json.optString("src"));
                zone = document;
                break;
            default:
                return null;
        }
        JSONObject frame = json.optJSONObject("frame");
        // Missing frame fields read as 0.
        zone.frame = new FrameVO(frame.optInt("x"), frame.optInt("y"), frame.optInt("width"), frame.optInt("height"));
        return zone;
    }

    private static String resolve(String publicationPath, String relativePath) {
        // Joins the folder and the relative path with File and returns the absolute form, so a
        // relative publication folder is resolved against the working directory.
        return new File(publicationPath, relativePath).getAbsolutePath();
    }

    private static ArrayList<String> resolve(String publicationPath, JSONArray relativePaths) {
        ArrayList<String> paths = new ArrayList<String>();
        // A missing array yields an empty list; entries keep their order.
        for (int i = 0; relativePaths != null && i < relativePaths.length(); i++) {
            paths.add(resolve(publicationPath, relativePaths.optString(i)));
        }
        return paths;
    }
}
