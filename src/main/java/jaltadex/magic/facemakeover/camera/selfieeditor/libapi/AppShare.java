package jaltadex.magic.facemakeover.camera.selfieeditor.libapi;

import java.util.Random;


/**
 * Static helper that decides whether features are locked behind sharing. It keeps its state in
 * PrefSave under the keys below.
 */
public class AppShare {
    // Logging TAG
    public static String TAG = "AppShare";

    // Singleton pattern
    static public AppShare instance = null;

    // Share item types and key names
    public static int TYPE_MAKEUP = 0;
    public static int TYPE_COSPLAY = 1;
    public static int TYPE_EFFECT = 2;
    public static String[] sharedKeys = { "Shared_Makeup", "Shared_Cosplay", "Shared_Effect" };

    // Share requirement of each module (0 = never locked)
    public static int[] sharedRequirements = { 0, 0, 0 };

    // Unlock feature day requirement
    public static int unlockDays = 10;
    public static boolean show5Star = true;
    public static int rateChancePercent = 50;

    // Preference keys
    private static String configKey = "AppShare_Config";
    private static String installTimeKey = "AppShare_InstallTime";
    private static String resetTimeKey = "AppShare_ResetTime";

    // Singleton getInstance
    static public AppShare getInstance() {
        if (instance == null)
            instance = new AppShare();
        return instance;
    }

    // AppShare initialize
    static public void init() {
        Log.debug(TAG, "# AppShare::init ...");

        try {
            // Load last config from local and setup
            String cfg = PrefSave.getStr(configKey);
            // Default config: unlock after 0 days, reset after 60 days, show the rating prompt,
            // 100% chance, and each of the three modules requires sharing.
            if (cfg == null) cfg = "0-60-1-100-1-1-1";
            Log.debug(TAG, "# Load last app share config: " + cfg);
            setShareConfig(cfg);

            // Share install day
            long instData = PrefSave.getLong(installTimeKey, 0);
            if (instData == 0) {
                instData = System.currentTimeMillis();
                PrefSave.setLong(installTimeKey, instData);
            }

            // Share reset data
            long resetData = PrefSave.getLong(resetTimeKey, 0);
            if (resetData == 0) {
                if (instData <= 0) instData = System.currentTimeMillis();
                PrefSave.setLong(resetTimeKey, instData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //region Timer Methods

    // The install day
    static public int getInstallDays() {
        int days = 0;

        try {
            long instData = PrefSave.getLong(installTimeKey, 0);
            if (instData > 0) {
                long dt = System.currentTimeMillis() - instData;
                // 24*3600*1000 = 86,400,000 ms per day, which fits in an int. Partial days are
                // dropped, so the count is 0 for the first 24 hours.
                days = (int) (dt / (24 * 3600 * 1000));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return days;
    }

    // Shared reset day
    static public int getResetDays() {
        int days = 0;

        try {
            long resetData = PrefSave.getLong(resetTimeKey, 0);
            if (resetData > 0) {
                long dt = System.currentTimeMillis() - resetData;
                days = (int) (dt / (24 * 3600 * 1000));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return days;
    }

    //endregion

    //region Shared Items Methods

    // Reset all shared data
    static public void resetShared() {
        for (int i = 0; i < sharedRequirements.length; i++)
            PrefSave.setInt(sharedKeys[i], 0);
    }

    // AppShare Config Get
    static public boolean isShow5Star() {
        return show5Star;
    }

    // AppShare Is Feature Lock with chance to apply 5star rate
    static public boolean isFeaLockRate(int featureType) {
        Random random = new Random();
        int chance = random.nextInt(100);
        // nextInt(100) gives 0..99 and the test uses <=, so 50 yields a 51% chance and 100 or more
        // always passes.
        return (chance <= rateChancePercent) && isFeaLock(featureType);
    }

    // AppShare Is Feature Lock Get
    static public boolean isFeaLock(int featureType) {
        boolean bRet = false;

        try {
            if ((featureType >= 0) && (featureType < sharedRequirements.length)) {
                int shared = getShared(featureType);
                // Locked only when nothing has been shared for this type, the requirement is
                // non-zero, and at least unlockDays have passed since install. A missing install
                // time (0) counts as a very large number of days.
                if ((shared <= 0) && (sharedRequirements[featureType] != 0)) {
                    // Check install time
                    long instData = PrefSave.getLong(installTimeKey, 0);
                    long dt = System.currentTimeMillis() - instData;
                    int days = (int) (dt / (24 * 3600 * 1000));
                    if (days >= unlockDays)
                        bRet = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bRet;
    }

    // AppShare Set Shared Item Data
    static public void setShared(int featureType) {
        if ((featureType >= 0) && (featureType < sharedRequirements.length)) {
            String tag = sharedKeys[featureType];
            PrefSave.getUpdateInt(tag);
        }
    }

    // AppShare Get Shared Item Total
    static public int getShared(int featureType) {
        int shareVal = 0;
        if ((featureType >= 0) && (featureType < sharedRequirements.length))
            shareVal = PrefSave.getInt(sharedKeys[featureType], 0);
        return shareVal;
    }

    //endregion

    //region Share Config Methods

    // Apply and save a share config string
    static public void setShareConfig(String cfg) {
        Log.debug(TAG, "# setShareConfig cfg = " + cfg);

        try {
            // Parse modulesConfig string
            // <unlock_days>-<reset_days>-<show_5star>-<5star_chance>-<makeup>-<cosplay>-<effect>
            // 30-60-1-50-2-2-1
            String[] modsConfig = cfg.split("-");

            // A config with fewer than 7 fields is ignored entirely and not saved. Extra fields
            // are logged but not used.
            if (modsConfig != null && modsConfig.length >= 7) {
                String curCfg = "Share cfg: ";
                for (int i = 0; i < modsConfig.length; i++)
                    curCfg += String.format("m%d = %s, ", i, modsConfig[i]);
                Log.debug(TAG, curCfg);

                //region Parse Share Config

                unlockDays = AppUtil.parseInt(modsConfig[0]);
                int resetDays = AppUtil.parseInt(modsConfig[1]);
                // Shared counts are cleared once the reset period has passed. On the very first
                // init the reset time is not yet stored, so getResetDays returns 0 and nothing is
                // cleared.
                if (getResetDays() > resetDays) {
                    // Reset all shared data
                    resetShared();
                    // Save reset time
                    PrefSave.setLong(resetTimeKey, System.currentTimeMillis());
                }

                // Show 5star
                show5Star = (AppUtil.parseInt(modsConfig[2]) == 1);
                // 5Star random chance
                rateChancePercent = AppUtil.parseInt(modsConfig[3]);

                // Share required features config
                sharedRequirements[TYPE_MAKEUP] = AppUtil.parseInt(modsConfig[4]);
                sharedRequirements[TYPE_COSPLAY] = AppUtil.parseInt(modsConfig[5]);
                sharedRequirements[TYPE_EFFECT] = AppUtil.parseInt(modsConfig[6]);
                // The config is saved only after every field has been parsed. A throwing parse
                // leaves the earlier fields applied but the config unsaved.
                PrefSave.setStr(configKey, cfg);
                //endregion
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion
}
