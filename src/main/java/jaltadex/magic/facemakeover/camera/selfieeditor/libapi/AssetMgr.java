/*
 * Holds the tab lists for three asset kinds, chosen by type 0 for stickers, 1 for backgrounds and
 * 2 for frames, plus a short history of used stickers. init reads each kind's dash-separated
 * config from PrefSave, falling back to built-in defaults. The set*Config methods parse a config
 * into a count, suffixes and display names, keep only the tabs whose asset folder ResMgr reports
 * as non-empty, and save the string back. The getters serve those static lists, so before init
 * they return only empty results or defaults. The used-sticker history lives in a static list
 * mirrored to a binary file under SysHelper.saveFolderPath.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor.libapi;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AssetMgr {
    public static String TAG = "AssetMgr";

    static public AssetMgr instance = null;

    private static String stickerConfigKey = "AssetMgr_Sticker_Config";
    private static String backgroundConfigKey = "AssetMgr_Backgrd_Config";
    private static String frameConfigKey = "AssetMgr_Frame_Config";

    /**
     * Recently used sticker paths in insertion order; loadUsedStickers fills it and addUsedSticker
     * extends it, rewriting the whole file each time.
     */
    private static List<String> usedStickers = new ArrayList<>();

    //region Local Variable
    // Sticker config data
    private static int stickerTabCount = 0;
    /**
     * Index i in the suffix list and in the name list describes the same tab, and stickerTabCount
     * equals their size after each successful parse.
     */
    private static List<String> stickerSuffixes = new ArrayList<>();
    private static List<String> stickerNames = new ArrayList<>();
    //endregion

    static public AssetMgr getInstance() {
        if (instance == null)
            instance = new AssetMgr();

        return instance;
    }

    static public void init() {
        Log.debug(TAG, "# AssetMgr::init ...");

        try {
            // Load local sticker data config
            String cfg = PrefSave.getStr(stickerConfigKey);
            // An empty string counts as missing, which is what reset relies on to bring back the
            // defaults.
            if (cfg == null || cfg.isEmpty())
                cfg = "6-hot-decorate-vatin-cute-character-basic-Popular-Decorate-Lovely-Cute deco-Character-Classic";
            AssetMgr.setStickerConfig(cfg);

            // Load local background data config
            cfg = PrefSave.getStr(backgroundConfigKey);
            if (cfg == null || cfg.isEmpty())
                cfg = "3-new-vatin-basic-Popular-Lovely-Classic";
            AssetMgr.setBackgrdConfig(cfg);

            // Load local frame data config
            cfg = PrefSave.getStr(frameConfigKey);
            if (cfg == null || cfg.isEmpty())
                cfg = "3-lov-new-basic-Lovely-Popular-Classic";
            AssetMgr.setFrameConfig(cfg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blanking the saved strings makes the following init fall back to the defaults, which are
     * then parsed and saved again.
     */
    static public void reset() {
        PrefSave.setStr(stickerConfigKey, "");
        PrefSave.setStr(backgroundConfigKey, "");
        PrefSave.setStr(frameConfigKey, "");
        init();
    }

    //region Assets Configs Data Methods

    static public int getTabCnt(int type) {
        int tabCnt = 0;
        // Any type other than 0, 1 or 2 gives 0 tabs.
        if (type == 0)
            tabCnt = stickerTabCount;
        else if (type == 1)
            tabCnt = backgroundTabCount;
        else if (type == 2)
            tabCnt = frameTabCount;
        return tabCnt;
    }

    static public String getTabSuff(int type, int tabIndex) {
        // "basic" is returned when the type is unknown or tabIndex is outside the list, since the
        // IndexOutOfBoundsException is caught.
        String suff = "basic";
        try {
            if (type == 0) {
                List<String> suffs = stickerSuffixes;
                suff = suffs.get(tabIndex);
            } else if (type == 1) {
                List<String> suffs = backgroundSuffixes;
                suff = suffs.get(tabIndex);
            } else if (type == 2) {
                List<String> suffs = frameSuffixes;
                suff = suffs.get(tabIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return suff;
    }

    static public String getTabName(int type, int tabIndex) {
        String name = "basic";
        try {
            if (type == 0) {
                List<String> names = stickerNames;
                name = names.get(tabIndex);
            } else if (type == 1) {
                List<String> names = backgroundNames;
                name = names.get(tabIndex);
            } else if (type == 2) {
                List<String> names = frameNames;
                name = names.get(tabIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Returns the live static list, not a copy, so changes made by a caller affect later lookups;
     * an unknown type gives null.
     */
    static public List<String> getTabSuffs(int type) {
        List<String> suffs = null;
        try {
            if (type == 0) {
                suffs = stickerSuffixes;
            } else if (type == 1) {
                suffs = backgroundSuffixes;
            } else if (type == 2) {
                suffs = frameSuffixes;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return suffs;
    }

    static public List<String> getTabNames(int type) {
        List<String> names = null;
        try {
            if (type == 0) {
                names = stickerNames;
            } else if (type == 1) {
                names = backgroundNames;
            } else if (type == 2) {
                names = frameNames;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return names;
    }

    /**
     * Maps a suffix to a display name by prefix. The first matching branch wins, so order matters:
     * "vatin2" stops at the "vatin" branch and never reaches the later "vale" test. An unmatched
     * suffix is returned unchanged, and a null suffix throws inside the try and yields null.
     */
    static public String getTabName(String suffix) {
        String name = suffix;
        try {
            if (suffix.startsWith("bas")) {
                name = "Classic";
            } else if (suffix.startsWith("mag")) {
                name = "Magazine";
            } else if (suffix.startsWith("new")) {
                name = "Natural";
            } else if (suffix.startsWith("halo")) {
                name = "Halloween";
            } else if (suffix.startsWith("grid")) {
                name = "Grids";
            } else if (suffix.startsWith("thesun")) {
                name = "Des. the Sun";
            } else if (suffix.startsWith("pip") || suffix.startsWith("pop")) {
                name = "Popular";
            } else if (suffix.startsWith("frm")) {
                name = "Frames";
            } else if (suffix.startsWith("baby")) {
                name = "Holiday";
            } else if (suffix.startsWith("vatin")) {
                name = "Lovely";
            } else if (suffix.startsWith("fun")) {
                name = "Funny";
            } else if (suffix.startsWith("tex")) {
                name = "Texture";
            } else if (suffix.startsWith("xmas")) {
                name = "Xmas";
            } else if (suffix.startsWith("cute")) {
                name = "Cutes";
            } else if (suffix.startsWith("lov")) {
                name = "Lovely";
            } else if (suffix.startsWith("holi")) {
                name = "Holiday";
            } else if (suffix.startsWith("roma")) {
                name = "Romantic";
            } else if (suffix.startsWith("vale") || suffix.startsWith("vatin")) {
                name = "Lovely";
            } else if (suffix.startsWith("bth")) {
                name = "Birthday";
            } else if (suffix.startsWith("nat")) {
                name = "Natural";
            } else if (suffix.startsWith("tile")) {
                name = "Tiles";
            } else if (suffix.startsWith("hirs")) {
                name = "HiRes";
            } else if (suffix.startsWith("wod")) {
                name = "Wonder";
            } else if (suffix.startsWith("patt")) {
                name = "Patterns";
            } else if (suffix.startsWith("wea")) {
                name = "Weathers";
            } else if (suffix.startsWith("othr")) {
                name = "Others";
            } else if (suffix.startsWith("mor")) {
                name = "More";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    static public void setStickerConfig(String cfg) {
        Log.debug(TAG, "# setStickerConfig cfg = " + cfg);
        try {
            // Parse cfg string:
            // <count>-<suffix>*count-<name>*count
            // sample: 6-hot-decorate-vatin-cute-character-basic-Popular-Decorate-Lovely-Cute deco-Character-Classic
            String[] tokens = cfg.split("-");
            // Worked example with the default string: tokens[0] gives 6, so at least 13 tokens are
            // needed; tokens 1 to 6 become suffixes and 7 to 12 become names, pairing "hot" with
            // "Popular" and "basic" with "Classic". Names may contain spaces but not dashes.
            if (tokens == null) return;

            int idx = 1;
            int tabCnt = AppUtil.parseInt(tokens[0]);
            // With too few tokens the method returns before the current lists are cleared, so the
            // previous tabs stay in place and the rejected string is not saved.
            if (tokens.length < 1 + 2 * tabCnt) return;

            List<String> suffixes = new ArrayList<>();
            for (int i = 0; i < tabCnt; i++)
                suffixes.add(tokens[idx++]);

            List<String> names = new ArrayList<>();
            for (int i = 0; i < tabCnt; i++)
                names.add(tokens[idx++]);

            // The lists are rebuilt only after both token loops have succeeded. A tab whose folder
            // yields no files is dropped, so tab indexes can differ from positions in the config
            // string.
            stickerTabCount = 0;
            stickerSuffixes.clear();
            stickerNames.clear();
            for (int i = 0; i < tabCnt; i++) {
                String suffi = suffixes.get(i);
                String name = names.get(i);

                String folder = "decos_" + suffi;
                // "hot" tabs are kept without checking their folder
                if (suffi.startsWith("hot") || (ResMgr.getFilesCnt(folder) > 0)) {
                    stickerTabCount++;
                    stickerSuffixes.add(suffi);
                    stickerNames.add(name);
                }
            }

            // The raw string is saved even when tabs were dropped, so those tabs come back on a
            // later parse once their folder has files.
            PrefSave.setStr(stickerConfigKey, cfg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int backgroundTabCount = 0;
    private static List<String> backgroundSuffixes = new ArrayList<>();
    private static List<String> backgroundNames = new ArrayList<>();

    static public void setBackgrdConfig(String cfg) {
        Log.debug(TAG, "# setBackgrdConfig cfg = " + cfg);

        try {
            // Parse cfg string:
            // <count>-<suffix>*count-<name>*count
            // sample: 3-new-vatin-basic-Popular-Lovely-Classic
            String[] tokens = cfg.split("-");
            if (tokens == null) return;

            int idx = 1;
            int tabCnt = AppUtil.parseInt(tokens[0]);
            // Same layout as the sticker config; the default
            // 3-new-vatin-basic-Popular-Lovely-Classic needs 7 tokens and checks the folders
            // grounds_new, grounds_vatin and grounds_basic.
            if (tokens.length < 1 + 2 * tabCnt) return;

            List<String> suffixes = new ArrayList<>();
            for (int i = 0; i < tabCnt; i++) {
                suffixes.add(tokens[idx]);
                idx++;
            }
            List<String> names = new ArrayList<>();
            for (int i = 0; i < tabCnt; i++) {
                names.add(tokens[idx]);
                idx++;
            }

            backgroundTabCount = 0;
            backgroundSuffixes.clear();
            backgroundNames.clear();
            for (int i = 0; i < tabCnt; i++) {
                String suffi = suffixes.get(i);
                String name = names.get(i);

                // Unlike stickers, no suffix is exempt here; every background tab needs files in
                // its folder.
                String folder = "grounds_" + suffi;
                int fileCnt = ResMgr.getFilesCnt(folder);
                if (fileCnt > 0) {
                    backgroundTabCount++;
                    backgroundSuffixes.add(suffi);
                    backgroundNames.add(name);
                }
            }

            PrefSave.setStr(backgroundConfigKey, cfg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int frameTabCount = 0;
    private static List<String> frameSuffixes = new ArrayList<>();
    private static List<String> frameNames = new ArrayList<>();

    /**
     * Same parse and filter as the background config, but checking folders prefixed "frames_"; the
     * default 3-lov-new-basic-Lovely-Popular-Classic needs 7 tokens.
     */
    static public void setFrameConfig(String cfg) {
        Log.debug(TAG, "# setFrameConfig cfg = " + cfg);
        try {
            String[] tokens = cfg.split("-");
            if (tokens == null) return;

            int idx = 1;
            int tabCnt = AppUtil.parseInt(tokens[0]);
            if (tokens.length < 1 + 2 * tabCnt) return;

            List<String> suffixes = new ArrayList<>();
            for (int i = 0; i < tabCnt; i++) {
                suffixes.add(tokens[idx]);
                idx++;
            }
            List<String> names = new ArrayList<>();
            for (int i = 0; i < tabCnt; i++) {
                names.add(tokens[idx]);
                idx++;
            }

            frameTabCount = 0;
            frameSuffixes.clear();
            frameNames.clear();
            for (int i = 0; i < tabCnt; i++) {
                String suffi = suffixes.get(i);
                String name = names.get(i);

                String folder = "frames_" + suffi;
                int fileCnt = ResMgr.getFilesCnt(folder);
                if (fileCnt > 0) {
                    frameTabCount++;
                    frameSuffixes.add(suffi);
                    frameNames.add(name);
                }
            }

            PrefSave.setStr(frameConfigKey, cfg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion

    //region Used Item Methods
    static public boolean addUsedSticker(String stickerPath) {
        Log.debug(TAG, "## addUsedSticker...");

        boolean bRet = false;
        try {
            // e.g. app_data/decos_basic/basic_017.png
            String[] decoFolders = stickerPath.split("/");
            // A path without any "/" is rejected; the first segment serves as the group key.
            if ((decoFolders == null) || (decoFolders.length < 2)) return false;

            int idxBase = -1;
            int matchCount = 0;
            // An exact duplicate returns false with no write. Otherwise the loop counts entries
            // sharing the first segment and remembers the earliest. Trace: a group already at 11
            // loses its oldest and gains the new path, staying at 11; a group at 10 loses nothing
            // and grows to 11, so each group settles at 11 entries.
            for (int idx = 0; idx < usedStickers.size(); idx++) {
                String curSticker = usedStickers.get(idx);
                if (curSticker.equals(stickerPath))
                    return false;   // already recorded

                if (usedStickers.get(idx).startsWith(decoFolders[0])) {
                    if (idxBase < 0) idxBase = idx;
                    matchCount++;
                }
            }

            // When more than 10 match, remove the first one (oldest)
            if (matchCount > 10) usedStickers.remove(idxBase);
            // Add current used sticker
            usedStickers.add(stickerPath);

            // The file holds an int count followed by one writeUTF string per entry, the format
            // loadUsedStickers reads. It is rewritten from memory alone, so loadUsedStickers
            // should run first, or the history on disk is replaced.
            DataOutputStream outputStream = new DataOutputStream(new FileOutputStream(SysHelper.saveFolderPath + "files/sticker.bin"));
            outputStream.writeInt(usedStickers.size());
            for (int idx = 0; idx < usedStickers.size(); idx++) {
                outputStream.writeUTF(usedStickers.get(idx));
            }
            outputStream.flush();
            outputStream.close();
            // Reached only when the entry was added and the file written; an I/O failure is caught
            // and returns false, even though the in-memory list already holds the new path.
            bRet = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }

    static public List<String> loadUsedStickers() {
        Log.debug(TAG, "## loadUsedStickers...");
        try {
            // Cleared first so that repeated loads do not duplicate entries; a missing or
            // unreadable file leaves the list empty, or holding only the entries read before the
            // failure.
            usedStickers.clear();
            DataInputStream inputStream = new DataInputStream(new FileInputStream(SysHelper.saveFolderPath + "files/sticker.bin"));
            int count = inputStream.readInt();
            for (int idx = 0; idx < count; idx++)
                usedStickers.add(inputStream.readUTF());
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the shared static list itself, which later addUsedSticker calls modify.
        return usedStickers;
    }
    //endregion
}
