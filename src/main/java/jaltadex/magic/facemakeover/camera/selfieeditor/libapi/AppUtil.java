/*
 * A static helper hub shared by the app's screens. init(Activity) stores the current activity,
 * applies the last saved config string through setAppConfig, decrypts the key table into appKeys
 * through loadAppKeys, and caches the screen size. Many later helpers reach the Android framework
 * through that stored activity, so init or setActivity has to run first; otherwise most of them
 * catch the failure and return a fallback value. setAppConfig writes the config state (valid flag,
 * IAP flag, sign string, server time), and synchronized getters read it under the class lock. The
 * other helpers cover files and media, a reused loading dialog and toast, dp/pixel conversion,
 * touch-gesture geometry, int/long bit scrambling, key derivation, hashing, and parsing that
 * yields zero on bad input.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor.libapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

import jaltadex.magic.facemakeover.camera.selfieeditor.R;

public class AppUtil
{
    /**
     * Created on the first getInstance call; every other member is static, so the instance itself
     * holds no state.
     */
    static public AppUtil instance = null;
    /**
     * Null until init or setActivity runs; getContext, getStringRS, dp2Px, showToast and the media
     * helpers all go through it.
     */
    static public Activity activity = null;
    /**
     * Filled only by init and used as the fallback in dp2Px and px2Dp when the activity's
     * resources can't be reached.
     */
    public static DisplayMetrics displayMetrics;
    static public int screenWidth, screenHeight;
    /**
     * Maps key names to decrypted values; null until loadAppKeys runs, and getKeyValue then
     * catches the failure and returns null.
     */
    static public JSONObject appKeys = null;
    /**
     * One dialog shared by showLoading and hideLoading; hideLoading clears it so the next
     * showLoading builds a new one.
     */
    static public Dialog loadingDialog = null;
    /**
     * Rotation width and mask for the encode/decode helpers. Changing either changes every encoded
     * value, but the saved config keeps the raw string, so iapFlag is derived again on the next
     * load.
     */
    static public int cipherShift = 9;
    static public int xorKey = -1128603680;
    /**
     * Preference key under which setAppConfig stores the raw config string when asked to save it.
     */
    static private String configPrefKey = "AppCfg_Config";
    /**
     * Defaults before any config arrives: serverTimeSeconds starts at 0, so isIapEnable stays
     * false until a config with a positive time is applied.
     */
    static private boolean validApp = true;
    static private String redSign = "none";
    static private int iapFlag = -10;
    static private long serverTimeSeconds = 0;

    static public AppUtil getInstance()
    {
        if( instance == null )
        {
            instance = new AppUtil();
        }
        return instance;
    }

    /**
     * The activity is stored before anything else because loadAppKeys reads string resources
     * through it. The saved config is applied with save=false, so it is not written back. An
     * exception inside the block skips the steps after it, which can leave displayMetrics null.
     */
    static public void init( Activity act )
    {
        activity = act;

        try
        {
            String cfg = PrefSave.getStr( configPrefKey );
            if( cfg != null )
            {
                Log.debug( "AppUtil", "# Load last app config: " + cfg );
                setAppConfig( cfg, false );
            }

            loadAppKeys();

            displayMetrics = new DisplayMetrics( );
            activity.getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }catch( Exception ex ){ ex.printStackTrace(); }
    }
    /**
     * Swaps the activity only; config, keys and cached screen metrics stay as init left them.
     */
    static public void setActivity( Activity act )
    {
        activity = act;
    }
    /**
     * Returns the application context, or null when no activity has been set.
     */
    static public Context getContext()
    {
        Context ctx = null;

        try{ ctx = activity.getApplicationContext(); }catch( Exception ex ){ ex.printStackTrace(); }

        return ctx;
    }
    /**
     * Creates the folder if needed and an empty .nomedia marker inside it, which the Android media
     * scanner treats as a sign to skip the folder. Files that already exist are left as they are,
     * and failures are only printed.
     */
    static public void createNoMedia( String fullPath )
    {
        try
        {
            File fileD = new File( fullPath );
            if( ! fileD.exists() ) fileD.mkdirs();

            fileD = new File( fullPath + "/.nomedia" );
            if( ! fileD.exists() ) fileD.createNewFile();
        }catch( Exception ex ){ ex.printStackTrace(); }
    }

    /**
     * A dialog that is already showing is dismissed and shown again. A new dialog is built only
     * when none exists, so the ctx passed to later calls is ignored until hideLoading resets the
     * field.
     */
    static public void showLoading( Context ctx )
    {
        try
        {
            if( loadingDialog != null && loadingDialog.isShowing() )
            {
                loadingDialog.dismiss();
            }

            if( loadingDialog == null )
            {
                loadingDialog = new Dialog( ctx, R.style.dialog_style );
                loadingDialog.setContentView( R.layout.loading_dialog );
                loadingDialog.setCancelable( false );
            }

            loadingDialog.show();

        }catch( Exception ex ){ ex.printStackTrace(); }
    }
    /**
     * Nulling the field makes the next showLoading build a fresh dialog on whatever context it is
     * given.
     */
    static public void hideLoading()
    {
        try
        {
            if( loadingDialog != null )
            {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }catch( Exception ex ){ ex.printStackTrace(); }
    }

    /**
     * On API 14 and later the path is scanned, and MediaDeleteListener removes the resulting
     * content URI so the gallery drops the entry. Older devices instead get an
     * ACTION_MEDIA_MOUNTED broadcast for the file URI.
     */
    static public void updateMediaDelete( String filePath )
    {
        try
        {
            if( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
            {
                MediaScannerConnection.scanFile( activity, new String[]{filePath}, null, new MediaDeleteListener() );
            }
            else
            {
                activity.sendBroadcast( new Intent( Intent.ACTION_MEDIA_MOUNTED, Uri.parse( "file://" + filePath ) ) );
            }
        }
        catch( Exception ex ){ ex.printStackTrace(); }
    }

    /**
     * System brightness (0–255) is scaled to 0..1 and only the window's brightness is raised,
     * never lowered. Example: a system value of 128 gives about 0.502, so a request of 0.8 is
     * applied while 0.4 is ignored. The system setting itself is not changed.
     */
    static public void changeAppBrightness( Activity act, float brightness )
    {
        try
        {
            float curBright = Settings.System.getInt( act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS ) / 255.0f;
            if ( curBright < brightness )
            {
                WindowManager.LayoutParams layoutpars = act.getWindow().getAttributes();
                layoutpars.screenBrightness = brightness;
                act.getWindow().setAttributes( layoutpars );
            }
        }catch( Exception ex ){ ex.printStackTrace(); }
    }

    /**
     * Example "1-0-xyz-120" sets validApp true, iapFlag to encodeInt(3560), redSign "xyz" and
     * serverTimeSeconds 120. Input with fewer than four parts leaves all state unchanged and saves
     * nothing. Parts beyond the fourth are logged only. A null cfg is caught as an exception.
     */
    static synchronized public void setAppConfig(String cfg, boolean save )
    {
        Log.debug( "AppUtil", "# setAppConfig cfg = " + cfg );
        // Format: [active]-[iap]-[redsign]-[servertime]

        try
        {
            String tt[] = cfg.split( "-" );
            if( tt != null && tt.length >= 4 )
            {
                String tmp = "App cfg: ";
                for( int i = 0; i < tt.length; i++ )
                {
                    tmp += String.format( "m%d = %s, ", i, tt[ i ] );
                }
                Log.debug( "AppUtil", tmp );

                // parseInt gives 0 for a non-numeric field, so anything but "1" marks the app as
                // invalid.
                validApp = ( AppUtil.parseInt( tt[ 0 ] ) == 1 );
                // The flag is stored in encoded form, not as a boolean, and isIapEnable compares
                // it against encodeInt(3562). Any second field other than 1 gives the
                // encodeInt(3560) value.
                iapFlag = ( AppUtil.parseInt( tt[ 1 ] ) == 1 ) ? AppUtil.encodeInt( 3562 ) : AppUtil.encodeInt( 3560 );
                redSign = tt[ 2 ];
                serverTimeSeconds = AppUtil.parseLong( tt[ 3 ] );

                if( save )
                {
                    PrefSave.setStr( configPrefKey, cfg );
                }
            }
        }catch( Exception ex ){ ex.printStackTrace(); }
    }
    /**
     * True only when the encoded flag matches and a positive server time has been applied.
     */
    static synchronized public boolean isIapEnable()
    {
        return ( iapFlag == encodeInt( 3562 ) && serverTimeSeconds > 0 );
    }
    static synchronized public boolean isValidApp()
    {
        return validApp;
    }
    static synchronized public String getRedSign()
    {
        return redSign;
    }
    /**
     * Converts seconds to milliseconds so the value compares with getLocalTime. Example: 120
     * becomes 120000.
     */
    static synchronized public long getServerTime()
    {
        return ( serverTimeSeconds * 1000 );
    }
    static public long getLocalTime() { return (new Date()).getTime(); }

    /**
     * appKeys is replaced with an empty object first, so it is non-null even when decryption
     * fails. The outer blob is decrypted with the key from keyGenerator(productID, 2) into JSON,
     * and each value in it is decrypted again with keyGenerator(productID, 1). A failure partway
     * through leaves only the entries added so far.
     */
    static public void loadAppKeys()
    {
        try
        {
            appKeys = new JSONObject();

            String tt = XXTEA.decryptString( "3B6BB2D9E67A23D287404ED8A429D0BAED79B1FD4896D1CF9A08AC6C0FE44AF0B01E302894F3B1691FAC340711848E3033B1518BD989C46F2311B93DD847C18CAB11D3AED3EEB184C5CF01D22A9752F6B5FE2A02CF59128736B2A4C0196835FFF6A7AA78B6DD4E66A975523A51B124F759AE50A33A40A8ABD30525ABFF60135C919C3238D8724F3EB5693E56EBBE04DF3D429956CE4EEDACE6A8BC0230793CC058B31F46FD0E99356CB3C320E05DB660957D37A19A2CCCD994CF15F60B5718225B804BD2054C04ED2473478A0BEBC589F296CB5896B7BE427149BD08214F1EE22031A3615AE7437FFE0A0BEEF8AFE2CF4AAEE147A6E2944EE0C75B1045A4CFDE29721B5453CAD6C0F232F86858951E2EAE21793A0078216A4F9212DDDA6FF339202948F4E740012A440DEDF6D3C0CB0684E1AEC6661411F46FF37992EDB9528F7D4544F3C099C14DD62747332C22B8C491363CFD7486E7739E4053E6880FF88E5611CA16EC7AAB8C693C7A04B86EA1D307EBF7F4F5640AAC31D6D7B4E14FA08AC90AF447A98C4A47BB5E1A41B24D80261E883F70DAD6CC2E9830D61637810A4165F7498A035DA4E34FB23DB685F91622753D553E251001BF35B6ED5F4BC6A81D3B01C01901A0695B140E27483FC663EF49F1993640956B191E768B4AFB44005113D29DD20EA132B9804B160BD6BA24B35117B81C4BF513229DB7B897EA54361F0E00467DD546C9E8553F67487C35B0ED27F6CF1A455699824D49AEE2DF84692CCFB0958CEE76086406A9A351C6ACADB0705A5173FEE41A6DCAAC7E207D96636F76C67B24916839AD4B3F3E10F84DF84133DFA2CAAA1AE41C774CCD4A8A83C8DCCA4282F54B78CEAE9CA1F5BBF622AFAD2E1BC1BC373B9504394407443974ADEA3CA0399036E9D081431A77D3854DFE161801D83EC6EACC8562C6DEDFC36293B868973314F24A2BA1E3DEDD4F8DBF0261D12387A4B81E942C572AE8C881591AA08C2076A886672634782EB139D72CA8DC48899731C786B357DBD2E4CD7368463C22C64581C27CC37771157F6A2A87975C233B6C2343C35738FA1A30F7821B891C3FBFFF6B28C80E4C10564CAFFAF29B1842584A306B694BA39BC06996E89CF8561D71F3EE24DF9B5D75E30EF5D6192F9B19D8FFAD8AB6A3DA86793E29D0D19FD711B47BB087DA70A7E3CC5E221510414E24ED847C300D6E8414D8B0815FD99D47B708B4DE43F6A8C1D673E8B193D65CC9EB0502E598EF76470F190993AEB9D621CA93A9BCCA60BC69691D1C900720D88056358618DEB8BCCE5A8327B00C4BCA2667EADB7C1E7474BA435F8911F0C89188978D10DD7884E22D9A8F9A7207A8BA3A47EEFBDA1992D09147FC339F581FD9087B76A6AD6E6730BA49D5DA4DF9414E582046705A075F1D860F2C2C64667D1DEFEE62F341EDDF0B8D9B1B4994C1028BA7F86BD8EEDD1CADC3C95ED05C4A65AA614628B031AAA15C09AB735B4790ED8FB6D7267D1B916881EB0859078AFCC4B1A8A3CD6010F5A4D8644B37A491DB964FCAC28D05A29C1F6FEAB1BE84F310C8B6D324F22FB5324B18A53E7F5E09B72148D38687F84E77A9AB4608133B13C594CB8C7A28F57C9C503D25851F59DF85727CF841AB13BC35A26B5D7E97C34A9282F741EEA570F10C0E4AA2B1898B99A91A51A4534A1B7E2147B198C299FFF053DB55F6D2623A64F7AF54FF4695433EA2398D013D0413B77D08C30ABEA2E5F252EB3289C77DBD0ABD9BCCB6D8933E5A8BE2143F8E10C5E26D634DC4F7E01564D2E9A3AA6ADD673F70BBD8D77B75145BD35678CDC01C7A3EB7556DF814AE1806193B74B06148D00AE6BAA8CDF83307DD29A34024CE5376798F788E196C1212E9D5B84B5AE2FBC94AC243B0483D2B8E3639258F02D0ECD6ACDDF37851248F824BABE98DB7A6CD1FFB73B27B60C656A4A50F95FBC17C059309129444FCE0622E261DBF0DB986CEFB33B430BACB1C2A4BD6F8C9AEC8E4713CA69A14D3A2BA9F2F2381E0D1616B43FA732068391A74E92A128C1A87C33E05B1F849A74F899DB8467F50048C22DF290B37179BFB6A135A5E1926951C047CF12D72BE6F885148494A143D4EFCF22E057EA3F7A467D2B5841743338825143A1491BED5F2964478B2D7F82D961E89FC20E398156B2E72B75F75B81576C756D8AF9340F588EBE274258C1213D08DEFA2B27E33D6C77E285F860BAA408E56E2B1E369714F5FE63EC7EA6FAFB6E4E41749E37759272600659FD18084D6E4C5AFE85C99D63BB25A33D8E3C61D26981F3EDF00422036EBB78C562806B5AB630CAFF5B8BB34F6F777DF60903E7866FD5723D029ADDACCB48EF8E2517EE1BD4D246EBFBA586B09C6E8482DDFC5BE13C2DA56FEFA1A1AABD276D497725F0A404369B23E83DC246E78B7F5CD7C7A8C44C7B902310AD743240201D2CEB6B7566108B901279A99C65634EA387D8FBF330C96A8A1A00213250A37BEC7821EBC4915C28A1D347B6212784B9E18DC5362FAED088B2970120E02EDB957CA9DC0D727C4DA3CF083F7C7C024FF114D6BFC73FF9FBEE5101598788E5C72F7B22E4A704755850206EE5CCB95D39F503C8EDC2126C40E8DB8E625F7CE295E7463E7788B535DB6569E831DF104425288544D550335116229D838E1BAA60B01A408FE8C6526D1B7478FEDB2EF56908FCCEA4BBCFB09711923A1584367473479662DD08FEAAF9723636B8E8A4E2E572817D3025939B775DA1450FE8455C27FDA3B8F0C121146D3E1C05D9AC3AF2B0C3F7ADB1DEE5AC0151257034E1825AF3025EC1CEB394F17C276A101A83801E79F77C82AA5A29D315DFF5A70EAEBEB79A3136777D23F33229DF37251C29A577A8FBD5AAD9FBA94A6FA28DE9952E303576F84952FB3F32033CF95064E07637172E40F7AF7E64F4DECEB0666F33B6F02B69C3344114A342226F544A38B84697D17B9068D81F5D5FED5F47E2A3233FCD5FFDCECEC938B697958A1BE2123768B1A66B692D50A6D8A5DF5F87772DA991F3A18C10974CFCC2762A538A9112C69AEC2EC5A1D1BD0A9F211DEC2FB0C9A061C508E66AA12020F72B2697EB4E8A196B179C6C315CA522C6F6399895548263C527E6A08A0AA9EC0A61DBBD72358D62E7ABB1FBB1EE27C3038E48FB7E61298E6A6B31D83681D9B42F1D7DF9D51014C1143760F7D993420063B73261907C4040AB5BB84DD2CB48FEBB7984B3FF35B80C4E9F1E9797BE56A7482635A89626C3B39C75D7E6DB9F3181FC1745F46DBFDB7A663BC27C832079578E23823D1C3D461F89C032F7AF12EF38757859EC9BC20F0F636352467528F857838DDD1E274FFF508E29BE79EA4201635BBF17FD24F76DC111F4C7166976FBA2BB0484904396162B1AACE2612C8B540C5D25D8436BB461B8AA5DAACCB02C858BACE6FFE6D0E22510964B10C550C7D86679C4DBCC5D551E9C5F84863559AE382634C192B07DBAE37617194C068EDDE885E2A573F98B6D4263F1365AE7A924CE20E9993C66ABE834CB6108248890780F75F3C2223EBEA7557F95614DFA67E3504D4FEE972E2091334B10DEC32C704CDA5EE972BACC7BD216E0071028542424EED7956DA67C8D95C50F4C777025C764CE1B611A8F860B2EF95D7A01A3B4F62ACDE778DB88F3FF6CDD1028618FC6BA2235C1E4FB887A6AD8D9174AEFA15B0F639D5A4E8BFC5C61B40E57D0F5C581877DF16C1CC888C65C14EBB0C1EDF66B683D8ADA53E41399F10F7B730D0318231210C6B5B0F3E1EEA88525A7B1E69EC1E7395913D71E79F6E79A28540D0D15F79D9E25D18C6125EF499E41596B883F76A4D6686B7ADE5C58E09A29C562EFDA9069E8FB9D0A401CA7507EA116E35CD4AF7BD0C96DFDDB8F9CA2C1552CDE94B219040B8F5584E8C65A12B4994C5EE26C91955E7C137130321931A7F8B73800A93BA353B47F98B794F602575D5AD8F3BACDF59CDA49A3F9CCA1FD20EA6406A0774B8124B409BC1E713026AF0929633A90F23CE595D232FA1EB93C18C6C3ABFA5AD58112899723437497712ACC95520A1DC0D62F6A37E497919CC84110258F70B0F208FC4F07827FBA30A0F5EBC4CE4CC6E2549D9F40A6D668E78300442ADDCBD117918C3938275ED632282666656F322D0C806D3182BD96393D0D35DB101F5BD620FAC6CC2A117E5612E2E9E503F581A69C0CC45BF50161766F6715F3D10D29008EBD0062D2FD01A34E8B82C614BECD2E85659F7FDCAF33180A141350AA348C8504192F7AFD42E424BBCE4EC90B6AC91FBBD0CB9B3D50457422EDA72A5DE359A8A0942CE1607F6924653223DE1F535F7FECF0CB37FDC275FE3E6668FE5AD8A438CFBC393070023883A8DC43EEC70A585E13D5D4A64D11B894E636144341C5C85E493C8932801543478E8CCF7AFD3443374E377B7737E9887736D3976A0073F9B667B4CF95E545545227BBB60ED60073475D6E4803E220669E5915AAE23D9275BFC229805966A5E52D4FA408F673D5F4313E68DB179E1FD354B4A7A1FBD7E49394E0C9FFF14C3D53BA556809731E7323E0CF95CCC6716CCAF31EB99EE27F640C9B34E4DC37A57B516B1B0DCB3EE87C980CB1B7AAC3B4E214892411DAF02E872DB26178099AE1AD6118172BFF2F9E10DA319E2970003EC7A79225EA004D1D754DEF1CC3CD6A06836152C07A0C4C95F9E9374C8B793B316A173C28DEBB9FB95ED6ADBD5D35D89C9D81C5C87E612A0D7ABAF1447CF714364F43CE9D86D4A9846571A2DC5B8703CE12FD3D80B4F0D27CEAF8B532E68A9F6825960ACE73B717D191D545C91FAA2DC90636EA0EE9905C8E67FB30EA610FCBBE19EC1A27A3FADE7C06875E6E39D7AAC1B3B49E6A61C04F9F59D68A5B46C44F275F42CC2484E7E574AEB97D893B560B77C7C237145663D4CB5688AA53934D7B8112A68EBDC4AF396961577EB5D9CFC9CD5C80ACA9B58E2277A750FFE9D976FDF2B494315F192DD041A820BDC2CA930040BDAD590DB1559C8455896FA2AC3B8579875669513F4B41F48AACB048FCB6A47911249BA90C2F02C2AEE7E7C8367C15E94AADCE03507749A7ACBE4AB1198E9B2D00279A66D96C45F34FBC7D39AEEA503C52D716DA57AFB383C08EFEB8F3E69E7F4D8571A06A6F17E785AFAA2C345B142974F7D849C762A8E7F52CA25EEB81F26292DA88AEB1121BBA225571BCE66C57199F5088DC575322A6C9CEA507ADC27D3DE00B340FF16B1A402ECA001D2FEDA2644AB0E034C6FC745487D60F895E54D6A5D1563BB3450FF07EFA31E45740CC5C4B1748B761F5DB46BE72B36A530D172E65745BCB98621AE442CB7575C5E46017DC4D1F545F015D59638867F16B30DB5351D859CDE01008D3CE88BDE53B699BCC85DDD7559A4E4CABF26EA133F9D31EEA2CFBAD77F3C163E6C1A8BE1AAFE39DF8D438D0D3FFE2E2D2C26799C9AF14698A23D3B9E4A8657AC8BE307461BB1C16BF266D2E405237ADDFE41A011B61AA54B9E23A3233CD528825BA28E55EC0C73977722BE6E0A90C68DE71E15FA5D9636784DA3D68B0F0E093826D3D49D83650D865F876E2905DBE2EAF86447672E3B3EA1CF976FE06485799D94C9D6FA417D7A1DF3E420B50BAB573028BC1AAFEBB5E00153A470EB3F3011A5BA2D299CCC5D6E8873C691B707F6FD31E9C1F7D91A2EE6B4415BC2C39FE077CB4F725F4C73493C1CFE971883AB3F8F514BEC1C7D8C7920B512E0E2F61E5F9036F692B2545F93AB79E962C6B3871D38263E65027196", AppUtil.keyGenerator( AppUtil.getStringRS( R.string.k_ProductID ), 2 ));
            JSONObject jstt = new JSONObject( tt );
            Iterator<String> keys = jstt.keys();
            while( keys.hasNext() )
            {
                String key = keys.next().toString();
                String val = jstt.getString( key );
                appKeys.put( key, XXTEA.decryptString( val, AppUtil.keyGenerator( AppUtil.getStringRS( R.string.k_ProductID ), 1 ) ) );
            }
        }catch( Exception ex ) { ex.printStackTrace(); }
    }

    /**
     * Returns "App" when the activity is unset or the id can't be resolved, so callers such as
     * keyGenerator still get a non-null string.
     */
    static public String getStringRS( int id )
    {
        String data = "App";

        try{ data = activity.getString( id ); }catch( Exception ex ){ ex.printStackTrace(); }

        return data;
    }
    /**
     * Returns null when the key is absent or appKeys is null; the second case is caught as an
     * exception.
     */
    static public String getKeyValue( String key )
    {
        try
        {
            if( appKeys.has( key ) )
            {
                return appKeys.getString( key );
            }
        }catch( Exception ex ){ ex.printStackTrace(); }

        return null;
    }
    /**
     * Looks up the resource string first and uses that text as the key name.
     */
    static public String getKeyValue( int res )
    {
        return getKeyValue( getStringRS( res ) );
    }

    /**
     * Only the directory's direct children are deleted, and the boolean results of delete are not
     * checked. A true result therefore means only that no exception was thrown; a subdirectory
     * that still has content stays in place.
     */
    static public boolean deletePath( String path )
    {
        boolean res = false;
        try
        {
            File file = new File( path );
            if( file.isDirectory() )
            {
                String[] files = file.list();
                for (String file1 : files) new File(file, file1).delete();
            }
            file.delete();
            res = true;
        }catch( Exception ex ){ ex.printStackTrace(); }

        return res;
    }

    /**
     * Scale is densityDpi/160. Example: 10dp at 480dpi gives 3 × 10 = 30px. The cast truncates, so
     * 3dp at 240dpi gives 4.5, which becomes 4. If both paths fail, the result is 1.
     */
    static public int dp2Px( float dp )
    {
        float px = 1.0f;

        try{ px = ( activity.getResources().getDisplayMetrics().densityDpi / 160f ) * dp; }
        catch( Exception ex )
        {
            ex.printStackTrace();

            try{ px = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics ); }
            catch( Exception ex2 ){}
        }

        return (int) px;
    }
    /**
     * Inverse of dp2Px without rounding. Example: 30px at 480dpi gives 10.0. If both paths fail,
     * the result is 1.0.
     */
    static public float px2Dp( float px )
    {
        float dp = 1.0f;

        try{ dp = px / ( activity.getResources().getDisplayMetrics().densityDpi / 160f ); }
        catch( Exception ex )
        {
            ex.printStackTrace();

            try{ dp = px / ( displayMetrics.densityDpi / 160f ); }catch( Exception ex2 ){}
        }

        return dp;
    }

    /**
     * Returns an empty list when the folder is missing. Matching files are wrapped with their
     * absolute path and last-modified time, then sorted by FrameItem's natural ordering.
     */
    static public List<FrameItem> getPicFiles( String sPath )
    {
        Log.debug( "AppUtil", "## getPicFiles... " + sPath );
        List<FrameItem> lstPhotos = new ArrayList<FrameItem>();

        try
        {
            File fileD = new File( sPath );
            if( fileD.exists() && fileD.isDirectory() )
            {
                File[] photos = fileD.listFiles( new ImageFileFilter() );
                for( File photo : photos )
                {
                    Log.debug( "AppUtil", " photo: " + photo.getAbsolutePath() );
                    lstPhotos.add( new FrameItem( photo.getAbsolutePath(), photo.lastModified() ) );
                }
            }

            Collections.sort( lstPhotos );
        }catch( Exception ex ){ ex.printStackTrace(); }

        return lstPhotos;
    }

    /**
     * The suffix match is case-sensitive, so "A.JPG" is rejected. A directory whose name ends in
     * one of these suffixes is accepted too.
     */
    static class ImageFileFilter implements FileFilter
    {
        @Override
        public boolean accept( File file )
        {
            String fPath = file.getAbsolutePath();

            return ( fPath.endsWith( ".png" ) || fPath.endsWith( ".jpg" ) || fPath.endsWith( ".jpeg" ) );
        }
    }

    /**
     * Returns null if the asset can't be opened or read.
     */
    static public byte[] getAssetFile( String Name )
    {
        byte[] buffer = null;

        try
        {
            InputStream is = activity.getAssets().open( Name );
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            buffer = new byte[size];
            is.read(buffer);
            is.close();

        }catch( Exception ex ){ ex.printStackTrace(); buffer = null; }

        return buffer;
    }
    /**
     * URL-encodes as UTF-8, turning spaces into "+". Returns an empty string on failure, for
     * example a null input.
     */
    static public String encodeString( String tt )
    {
        String out = "";

        try{ out = URLEncoder.encode( tt, "UTF-8" ); }catch( Exception ex ){}

        return out;
    }

    /**
     * Rotates left by cipherShift bits and then XORs with xorKey. Example: 1 shifts to 512 and is
     * XORed; decodeInt XORs back to 512 and shifts right 9 bits to get 1.
     */
    static public int encodeInt( int val )
    {
        val = ( val << cipherShift ) | ( val >> ( 32 - cipherShift ) );

        return ( val ^ xorKey );
    }
    static public int decodeInt( int val )
    {
        val = ( val ^ xorKey );

        return ( ( val << ( 32 - cipherShift ) ) | ( val >> cipherShift ) );
    }
    /**
     * Same scheme over 64 bits; the int xorKey is sign-extended to long before the XOR.
     */
    static public long encodeLong( long val )
    {
        val = ( val << cipherShift ) | ( val >> ( 64 - cipherShift ) );

        return ( val ^ xorKey );
    }
    static public long decodeLong( long val )
    {
        val = ( val ^ xorKey );

        return ( ( val << ( 64 - cipherShift ) ) | ( val >> cipherShift ) );
    }

    /**
     * Starts from the extra key chosen by keyID (empty for any other ID). For each input
     * character, its index in the seed string, taken modulo the key length, picks a character of
     * mKey, and every occurrence of that character is replaced by the input character. Example
     * with seed "abcd", key "wxyz" and input "b": index 1 picks 'x', giving "wbyz"; keyID 1 then
     * returns "wbyzb", while IDs 2 and 3 return "bwbyz". A character missing from the seed, or an
     * empty key, throws; the exception is not caught here.
     */
    static public String keyGenerator( String input, int keyID )
    {
        String seed = AppUtil.getStringRS( R.string.k_ValidChar );
        String key0 = "";
        if( keyID == 1 ) key0 = AppUtil.getStringRS( R.string.k_ExtraKey1 );
        if( keyID == 2 ) key0 = AppUtil.getStringRS( R.string.k_ExtraKey2 );
        if( keyID == 3 ) key0 = AppUtil.getStringRS( R.string.k_ExtraKey3 );
        String mKey = key0;

        for( int i = 0; i < input.length(); i++ )
        {
            char ch = input.charAt( i );
            mKey = mKey.replace( mKey.charAt( ( seed.indexOf( ch ) % mKey.length() ) ), ch );
        }

        String key1 = ( keyID == 1 ) ? ( mKey + input ) : mKey;
        String key2 = ( keyID == 2 ) ? ( input + key1 ) : key1;
        String key = ( keyID == 3 ) ? ( input + key2 ) : key2;

        return key;
    }
    /**
     * abs(nextInt % 9999) lies in 0..9998, and values below 1000 get 1000 added, so the code is
     * always four digits from 1000 to 9998. Example: 437 becomes 1437.
     */
    static public String getUniqueCode( int mMin, int mMax )
    {
        Random mRand = new Random();
        int scode = Math.abs( ( mRand.nextInt() ) % ( 9999 ) );
        while( scode < 1000 ) { if( scode < 1000 ) scode += 1000; }
        String tokenCode = String.valueOf( scode );

        return tokenCode;
    }
    /**
     * Builds five characters, each drawn from the 36-character digit-and-uppercase alphabet.
     */
    static public String tokenGenerator( )
    {
        Random mRand = new Random();
        String mToken = "", mSeed = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        for( int i = 0; i < 5; i++ )
        {
            int ch = Math.abs( mRand.nextInt() ) % ( mSeed.length() );
            mToken += mSeed.charAt( ch );
        }

        return mToken;
    }
    /**
     * A single toast is reused so that repeated messages update it instead of stacking.
     */
    static private Toast toast = null;
    /**
     * Posts to the UI thread. The toast is created on the first call and then only has its text
     * and duration updated. It is shown again only when its view is missing or not on screen, so a
     * call while it is visible just changes the text.
     */
    static public void showToast( final String text, final int duration )
    {
        activity.runOnUiThread( new Runnable()
        {
            public void run()
            {
                try
                {
                    if( toast == null )
                    {
                        toast = Toast.makeText( activity, text, duration );
                    }

                    toast.setText( text );
                    toast.setDuration( duration );

                    View vv = toast.getView();
                    if( vv == null || vv.isShown() == false )
                    {
                        toast.show();
                    }
                }catch( Exception ex ){ ex.printStackTrace(); }
            }
        } );
    }
    /**
     * Blocks the calling thread; an interruption is swallowed and the method returns early.
     */
    static public void sleep( int miliSec )
    {
        try{ Thread.sleep( miliSec ); }catch( Exception ex ){}
    }

    /**
     * Linear interpolation through (l0,p0) and (l1,p1). Example: l0=0, p0=10, l1=100, p1=20 and
     * l=50 give 15. Equal l0 and l1 cause a float division by zero.
     */
    static public float getYPos( float l, float l0, float p0, float l1, float p1 )
    {
        return ( ( ( l - l0 ) * ( p1 - p0 ) / ( l1 - l0 ) ) + p0 );
    }
    /**
     * Inverse of getYPos: with the same points, p=15 gives 50.
     */
    static public float getXPos( float p, float l0, float p0, float l1, float p1 )
    {
        return ( ( ( p - p0 ) * ( l1 - l0 ) / ( p1 - p0 ) ) + l0 );
    }
    /**
     * Distance from (x1,y1) to the line through (x2,y2) and (x0,y0): the cross product of P0−P2
     * and P2−P1 divided by |P0−P2|. Example: P2=(0,0), P0=(4,0), P1=(1,3) give |−12|/4 = 3.
     * Coincident P0 and P2 give NaN.
     */
    static public float distancing(float x1, float y1, float x2, float y2, float x0, float y0)
    {
        return (float)( Math.abs( ( ( x0 - x2 ) * ( y2 - y1 ) ) - ( ( x2 - x1 ) * ( y0 - y2 ) ) ) / Math.sqrt( ( ( x0 - x2 ) * ( x0 - x2 ) ) + ( ( y0 - y2 ) * ( y0 - y2 ) ) ) );
    }
    static public float spacing(float x1, float y1, float x2, float y2)
    {
        double x = x1 - x2;
        double y = y1 - y2;
        return (float)Math.sqrt((x * x) + (y * y));
    }
    /**
     * Angle in degrees of the vector from the first point to the second, in (−180,180]. With
     * screen y pointing down, (0,0)→(0,1) gives 90. rotation below computes the same value.
     */
    static public float rotate(float x1, float y1, float x2, float y2)
    {
        return (float)Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
    static public float rotation(float x1, float y1, float x2, float y2)
    {
        return (float)Math.toDegrees( Math.atan2( y2 - y1, x2 - x1 ) );
    }
    /**
     * Requires at least two pointers down, since it reads pointer index 1.
     */
    static public float spacing(MotionEvent event)
    {
        double x = event.getX(0) - event.getX(1);
        double y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt((x * x) + (y * y));
    }
    /**
     * Measures from pointer 1 to pointer 0, so the value differs by 180 degrees from
     * rotation(x1,y1,x2,y2) given pointer 0 then pointer 1.
     */
    static public float rotation(MotionEvent event)
    {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float)Math.toDegrees(radians);
    }
    /**
     * Writes the average of the first two pointers into the caller's point instead of allocating
     * one.
     */
    static public void midPoint(PointF point, MotionEvent event)
    {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
    /**
     * Zero counts as positive and returns 1.
     */
    static public float signOf(float v)
    {
        return v < 0 ? -1 : 1;
    }
    static public int clamp(int v, int min, int max)
    {
        return v < min ? min : (v > max ? max : v);
    }
    static public float clamp(float v, float min, float max) {
        return v < min ? min : (v > max ? max : v);
    }
    /**
     * A null or malformed string gives 0, which callers can't tell apart from a real zero;
     * parseLong and parseFloat behave the same.
     */
    static public int parseInt( String data )
    {
        int out = 0;

        try{ out = Integer.parseInt( data ); }catch( Exception ex ){ ex.printStackTrace(); }

        return out;
    }
    static public long parseLong( String data )
    {
        long out = 0;

        try{ out = Long.parseLong( data ); }catch( Exception ex ){ ex.printStackTrace(); }

        return out;
    }
    static public float parseFloat( String data )
    {
        float out = 0;

        try{ out = Float.parseFloat( data ); }catch( Exception ex ){ ex.printStackTrace(); }

        return out;
    }

    /**
     * The scanner resolves the path to a content URI, and deleting that URI removes the
     * media-store row. A null URI means nothing was indexed, so nothing is deleted.
     */
    static class MediaDeleteListener implements MediaScannerConnection.OnScanCompletedListener
    {
        @Override
        public void onScanCompleted( String path, Uri uri )
        {
            if( uri != null )
            {
                activity.getContentResolver().delete( uri, null, null );
            }
        }
    }

    /**
     * Hashes the bytes in the platform default charset and formats them as hex zero-padded to 32
     * characters (16 bytes << 1). On failure it returns "DT-" plus the current millis, which is
     * not a hash.
     */
    static public String getMD5String( String input )
    {
        String out = "";

        try
        {
            MessageDigest md = MessageDigest.getInstance( "MD5" );
            md.update( input.getBytes() );
            byte[] aMessageDigest = md.digest();

            BigInteger aBigInt = new BigInteger( 1, aMessageDigest );
            String aMD5String = String.format( "%0" + ( aMessageDigest.length << 1 ) + "x", aBigInt );
            out = aMD5String;
        }
        catch( Exception ex )
        {
            out = "DT-" + System.currentTimeMillis();
        }

        return out;
    }

    /**
     * Adding 256 makes every byte print as three hex digits, and substring(1) keeps the last two
     * with a leading zero. Example: 0x0a gives 266, which is "10a", which becomes "0a". Returns an
     * empty string on failure.
     */
    static public String SHA256( String input )
    {
        StringBuffer result = new StringBuffer();

        try
        {
            MessageDigest digest = MessageDigest.getInstance( "SHA-256" );
            digest.reset();
            digest.update( input.getBytes( "UTF-8" ) );
            byte[] hash = digest.digest();
            for (byte aHash : hash) {
                int decimal = (aHash & 0xff) + 256;
                result.append(Integer.toString(decimal, 16).substring(1));
            }
        }catch( Exception ex ){}

        return result.toString();
    }

    static synchronized public String getDeviceUID()
    {
        Log.debug( "AppUtil", "## getDeviceUID..." );
        String uid = "";

        try
        {
            if( android.os.Build.VERSION.SDK_INT > 8 )
            {
                uid = (String) Class.forName( "android.os.Build" ).getDeclaredField( "SERIAL" ).get(null);
                if( uid != null && uid != Build.UNKNOWN )
                {
                    // Convert from numeric to UUID format
                    uid = UUID.nameUUIDFromBytes( uid.getBytes( "utf8" ) ).toString();
                }

            }
        }catch( Exception ex ){ ex.printStackTrace(); }

        try
        {
            // Reflection to get the phone's serial number.
            Class<?> clsSysProProtected = Class.forName( "android.os.SystemProperties" );
            uid = (String) clsSysProProtected.getMethod( "get", String.class ).invoke( clsSysProProtected, "ro.serialno" );
            if( uid != null && uid.length() > 0 && uid != Build.UNKNOWN )
            {
                // Convert from numeric to UUID format
                uid = UUID.nameUUIDFromBytes( uid.getBytes( "utf8" ) ).toString();
            }
        }catch( Exception ex ){ ex.printStackTrace(); }

        try
        {
            uid = Settings.Secure.getString( activity.getContentResolver(), Settings.Secure.ANDROID_ID );
            if( uid != null && uid.length() > 0 )
            {
                // Convert from numeric to UUID format
                uid = UUID.nameUUIDFromBytes( uid.getBytes( "utf8" ) ).toString();
            }
        }catch( Exception ex ){ ex.printStackTrace(); }

        // The returned value is the one stored under this preference key. When it is absent, a
        // random UUID is created and saved, so later calls return the same value as long as
        // PrefSave keeps it.
        uid = PrefSave.getStr( "T3dU5iD" );
        if( uid == null || uid == "" )
        {
            uid = UUID.randomUUID().toString();
            PrefSave.setStr( "T3dU5iD", uid );
        }

        return uid;
    }

    /**
     * readLine strips line terminators and the lines are joined with no separator, so "a\nb"
     * becomes "ab". Decoding uses the default charset. Returns an empty string on failure.
     */
    static public String streamToString( InputStream input )
    {
        String aData = "";

        try
        {
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader( new InputStreamReader( input ) );
            String line = "";
            while( ( line = reader.readLine() ) != null )
            {
                builder.append( line );
            }

            reader.close();
            aData = builder.toString();
        }catch( Exception ex ){ ex.printStackTrace(); }

        return aData;
    }

    /**
     * Reports whether an active network is connected, not whether any host is reachable. Returns
     * false when the activity is unset or any call fails.
     */
    static public boolean hasInternet()
    {
        boolean internet = false;

        try
        {
            ConnectivityManager cm = (ConnectivityManager)activity.getSystemService( Context.CONNECTIVITY_SERVICE );
            if( cm != null )
            {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if( info != null )
                {
                    internet = info.isConnected();
                }
            }
        }catch( Exception ex ){}

        return internet;
    }
}
