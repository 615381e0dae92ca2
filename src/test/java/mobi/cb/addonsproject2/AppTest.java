/*
 * Robolectric tests that drive the app through its screens: they start the launcher activity, read
 * rows of the list, tap hearts, buttons and dialog buttons, and check the stored preferences, the
 * started intents and the copied files. The tests rely on the three-entry catalogue from
 * assets/mods.json, whose mods appear at list positions 0, 2 and 3 around an ad row at position 1.
 * The helpers find rows, dialogs and the next started activity, and the row and dialog-click
 * helpers run the main looper so that queued work is done before the asserts. Native ads are set
 * per test through Appodeal.setNativeAds and cleared after every test.
 */
package mobi.cb.addonsproject2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NativeAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

import mobi.cb.addonsproject2.activity.HelpActivity;
import mobi.cb.addonsproject2.activity.ModActivity;
import mobi.cb.addonsproject2.adapter.ModsBestAdapter;
import mobi.cb.addonsproject2.adapter.viewholder.AdsViewHolder;
import mobi.cb.addonsproject2.adapter.viewholder.ModViewHolder;
import mobi.cb.addonsproject2.dialog.FinishDialog;
import mobi.cb.addonsproject2.dialog.GdprDialog;
import mobi.cb.addonsproject2.dialog.NoMcpeDialog;
import mobi.cb.addonsproject2.helper.ExternalStorageHelper;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Package under which the game is looked up and launched; place registers an activity for it
     * when a test needs the game installed.
     */
    private static final String GAME = "com.mojang.minecraftpe";

    /**
     * Robolectric has already run this application's onCreate, so App.mods is loaded; calling
     * onCreate again reloads the catalogue and reads App.modsBest back from preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void noAds() {
        // The native ads are held in a static list, so clearing them keeps one test's ads out of
        // the next test.
        Appodeal.setNativeAds();
    }

    /** Starts the launcher activity that the manifest names, as a phone's launcher would. */
    private FragmentActivity start() throws Exception {
        // Going through the package manager's launch intent tests whichever activity the manifest
        // declares as launcher; setup runs create, start and resume.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(FragmentActivity.class), launch).setup().get();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so that layout passes and posted work such as
        // dialog dismissals finish before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView.ViewHolder row(FragmentActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv);
        // Scrolling first gets the row laid out, because findViewHolderForAdapterPosition returns
        // null for a position that has no attached holder.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    private static ModViewHolder mod(FragmentActivity activity, int position) {
        return (ModViewHolder) row(activity, position);
    }

    /** Binds the first row's holder at another position, as scrolling reuses it, reads its top margin, binds it back. */
    @SuppressWarnings("unchecked")
    private static int topMarginOfFirstRowReusedAt(FragmentActivity activity, int position) {
        ModViewHolder first = mod(activity, 0);
        RecyclerView.Adapter adapter = first.getBindingAdapter();
        // Binding the position-0 holder at another position, as scrolling does when it reuses a
        // holder, shows whether binding itself sets the margin for that position rather than
        // keeping the one from position 0; binding it back at 0 restores the row for later
        // asserts.
        adapter.onBindViewHolder(first, position);
        int margin = ((ViewGroup.MarginLayoutParams) first.cvRoot.getLayoutParams()).topMargin;
        adapter.onBindViewHolder(first, 0);
        return margin;
    }

    private static String title(FragmentActivity activity, int position) {
        return mod(activity, position).tv.getText().toString();
    }

    private static int count(FragmentActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount();
    }

    private static String next(FragmentActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An explicit intent yields its class name and an implicit one its data, such as a link or
        // store address, so a single string compare covers both kinds.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    private boolean hearted(ImageView ivBest) {
        // Drawables loaded from the same resource share a ConstantState, so comparing the states
        // tells whether the heart shows the filled image.
        return ivBest.getDrawable().getConstantState() == app.getDrawable(R.mipmap.ic_like_fill).getConstantState();
    }

    private static DialogFragment dialog(FragmentActivity activity, Class<?> type) {
        // Only the first fragment is checked, so the dialog must be the first fragment added, must
        // be of the given type, and must be showing.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(type.isInstance(dialog) && dialog.getDialog().isShowing());
        return dialog;
    }

    private static void click(DialogFragment dialog, int id) {
        // The tap goes to the dialog's content view; idle then lets a dismissal complete, after
        // which getDialog returns null.
        dialog.getView().findViewById(id).performClick();
        idle();
    }

    @Test
    public void startShowsCatalogueWithAdSlotAtPositionOne() throws Exception {
        FragmentActivity activity = start();

        // Three catalogue mods plus one ad row: positions 0, 2 and 3 hold mods 0, 1 and 2.
        assertEquals(4, count(activity));
        assertEquals("Stone Texture Pack", title(activity, 0));
        assertTrue(row(activity, 1) instanceof AdsViewHolder);
        assertEquals("Sky Island World", title(activity, 2));
        assertEquals("Fast Furnace Add-on", title(activity, 3));
        assertNotNull(mod(activity, 3).iv.getDrawable());
        assertEquals(8, topMarginOfFirstRowReusedAt(activity, 2));
    }

    @Test
    public void tappingRowSelectsThatModAndOpensModActivity() throws Exception {
        FragmentActivity activity = start();
        // Row 2 is mod index 1, because the ad row at position 1 shifts every later mod down by
        // one.
        row(activity, 2).itemView.performClick();

        assertEquals(1, App.getThisIndex(app));
        assertEquals(ModActivity.class.getName(), next(activity));
    }

    @Test
    public void adRowShowsNativeAdAndIsHiddenWithoutOne() throws Exception {
        // With one ad that has no provider view, position 1 shows its title and call to action,
        // and the tvAds label stays visible.
        Appodeal.setNativeAds(new NativeAd("Castle Builder", "Install", null));
        FragmentActivity activity = start();
        AdsViewHolder ad = (AdsViewHolder) row(activity, 1);
        assertEquals(View.VISIBLE, ad.cvRoot.getVisibility());
        assertEquals("Castle Builder", ad.tvTitle.getText().toString());
        assertEquals("Install", ad.btnAction.getText().toString());
        assertEquals(View.VISIBLE, ad.tvAds.getVisibility());

        View providerView = new View(app);
        // Once the ad carries a provider view, that view is placed inside the holder's pvc
        // container and the label is hidden.
        Appodeal.setNativeAds(new NativeAd("Castle Builder", "Install", providerView));
        // notifyItemChanged makes the adapter bind position 1 again with the new ads, and row then
        // lays the row out again.
        ad.getBindingAdapter().notifyItemChanged(1);
        ad = (AdsViewHolder) row(activity, 1);
        assertSame(ad.pvc, providerView.getParent());
        assertEquals(View.GONE, ad.tvAds.getVisibility());

        // With no ads, position 1 still exists but is zero pixels high, so the mods keep their
        // positions.
        Appodeal.setNativeAds();
        ad.getBindingAdapter().notifyItemChanged(1);
        assertEquals(0, row(activity, 1).itemView.getHeight());
    }

    @Test
    public void heartTogglesFavouriteThatIsKeptAcrossRestart() throws Exception {
        // The heart of row 2 toggles mod index 1; each app.onCreate rereads App.modsBest from
        // preferences, which shows that the toggle was stored and not only kept in memory.
        ImageView ivBest = mod(start(), 2).ivBest;
        assertFalse(hearted(ivBest));

        ivBest.performClick();
        assertTrue(hearted(ivBest));
        app.onCreate();
        // Indices are stored as strings, so the favourite reads back as "1".
        assertEquals(Collections.singletonList("1"), App.modsBest);

        ivBest.performClick();
        assertFalse(hearted(ivBest));
        app.onCreate();
        // After the second toggle the stored string is empty, and TextUtils.split of an empty
        // string gives an empty array, so the list is empty rather than holding one empty entry.
        assertTrue(App.modsBest.isEmpty());
    }

    @Test
    public void favouritesListShowsOnlyFavouritesAndUnheartingRemovesRow() throws Exception {
        FragmentActivity activity = start();
        // Mod 2 is hearted before mod 0, and the favourites list shows them in that same order, so
        // it follows App.modsBest and not the catalogue order.
        mod(activity, 3).ivBest.performClick();
        mod(activity, 0).ivBest.performClick();

        activity.findViewById(R.id.btnBest).performClick();
        assertTrue(((RecyclerView) activity.findViewById(R.id.rv)).getAdapter() instanceof ModsBestAdapter);
        // The favourites list has no ad row, so two favourites give exactly two rows.
        assertEquals(2, count(activity));
        assertEquals("Fast Furnace Add-on", title(activity, 0));
        assertEquals("Stone Texture Pack", title(activity, 1));
        assertEquals(8, topMarginOfFirstRowReusedAt(activity, 1));

        // Row 1 of the favourites is mod index 0, so tapping it stores 0 as the selected index.
        row(activity, 1).itemView.performClick();
        assertEquals(0, App.getThisIndex(app));
        assertEquals(ModActivity.class.getName(), next(activity));

        // Unhearting a row inside the favourites list removes that row at once and moves the
        // remaining one to position 0.
        mod(activity, 0).ivBest.performClick();
        assertEquals(1, count(activity));
        assertEquals("Stone Texture Pack", title(activity, 0));

        activity.findViewById(R.id.btnBest).performClick();
        // Switching back shows the full list again: 3 mods plus the ad row.
        assertEquals(4, count(activity));
    }

    @Test
    public void consentIsAskedUntilAnsweredAndStoresTheAnswer() throws Exception {
        // The flow runs once for each answer, and the preferences are cleared each time so that
        // the dialog appears again.
        for (int button : new int[]{R.id.btnYes, R.id.btnNo}) {
            // commit writes synchronously, so the clear is done before start reads the flag.
            app.getSharedPreferences("", 0).edit().clear().commit();
            FragmentActivity activity = start();
            DialogFragment gdpr = dialog(activity, GdprDialog.class);

            click(gdpr, R.id.tvGdprLink);
            // The link opens as an implicit intent whose data is the dialog_gdpr_link string.
            assertEquals(app.getString(R.string.dialog_gdpr_link), next(activity));

            click(gdpr, button);
            assertNull(gdpr.getDialog());
            // The default is the opposite of the expected value, so the check fails if nothing was
            // stored: Yes must store false and No must store true.
            assertEquals(button == R.id.btnNo, app.getSharedPreferences("", 0).getBoolean("nonPersonalize", button == R.id.btnYes));
            // A fresh start with no fragments shows that the answered flag was kept.
            assertTrue(start().getSupportFragmentManager().getFragments().isEmpty());
        }
    }

    @Test
    public void analyticsEventsReachTheLibrary() throws Exception {
        start();

        // withLogs in App.onCreate makes the analytics library log each event, so this line shows
        // that the GdprDialog event sent during start reached the library.
        assertTrue(ShadowLog.getLogsForTag("AppMetrica").stream().anyMatch(log -> log.msg.endsWith("Event received: GdprDialog")));
    }

    /** The game is a host program: it is "installed" by giving the package manager an activity of it. */
    private void install(String packageName, IntentFilter filter) {
        // Adding the activity with a filter lets the package manager resolve intents to it: a
        // launcher filter gives the package a launch intent, and a web filter makes https links
        // resolve.
        ComponentName activity = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    /** Opens the screen of mod index, with the game installed or not, and taps its button. */
    private FragmentActivity place(int index, boolean gameInstalled) {
        if (gameInstalled) {
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            install(GAME, launcher);
        }
        // The index must be set before ModActivity is built, because its onCreate reads it; the
        // title check confirms that the matching entry was loaded.
        App.setThisIndex(app, index);
        FragmentActivity activity = Robolectric.buildActivity(ModActivity.class).setup().get();
        assertEquals(App.mods.get(index).mTitle, ((TextView) activity.findViewById(R.id.tv)).getText().toString());
        activity.findViewById(R.id.btnInstall).performClick();
        idle();
        return activity;
    }

    @Test
    public void placingCopiesTheFileAndStartGameHandsItToTheGame() throws Exception {
        // Mod index 0 has the file stone.mcpack, and the copy must match the asset byte for byte.
        FragmentActivity activity = place(0, true);

        File folder = ExternalStorageHelper.getPhoneSdCardMcpePath(activity);
        try (InputStream asset = app.getAssets().open("stone.mcpack")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(new File(folder, "stone.mcpack").toPath()));
        }
        DialogFragment finish = dialog(activity, FinishDialog.class);
        // The title ends with the folder path and a slash, which tells the user where the file
        // went.
        assertTrue(((TextView) finish.getView().findViewById(R.id.tvTitle)).getText().toString()
                .endsWith(folder.getPath() + "/"));

        click(finish, R.id.btnStartGame);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(GAME, intent.getComponent().getPackageName());
        // The file is handed over as a content URI whose path repeats the folder under the
        // provider's mods root, with a read grant so the game can open a file in the app's own
        // storage.
        assertEquals("content://mobi.cb.addonsproject2.provider/mods/games/com.mojang/stone.mcpack", intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        click(finish, R.id.btnClose);
        assertNull(finish.getDialog());
    }

    @Test
    public void startGameOpensHelpForAFileTheGameDoesNotOpen() {
        // For mod index 2 the start button leads to HelpActivity instead of the game; the same
        // intent then builds that screen so its text can be checked.
        FragmentActivity activity = place(2, true);
        click(dialog(activity, FinishDialog.class), R.id.btnStartGame);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());

        ViewGroup content = Robolectric.buildActivity(HelpActivity.class, intent).setup().get().findViewById(android.R.id.content);
        assertEquals(app.getString(R.string.help_text), ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void withoutTheGameNoMcpeDialogOffersItsStorePage() {
        FragmentActivity activity = place(1, false);
        DialogFragment noMcpe = dialog(activity, NoMcpeDialog.class);
        click(noMcpe, R.id.btnGetMcpe);
        // Robolectric starts any intent by default, so the first tap goes out with the store's
        // market address unchanged.
        assertEquals("market://details?id=" + GAME, next(activity));

        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        install("org.example.browser", web);
        // From here startActivity fails for intents that no installed activity handles; with only
        // a browser present the market address fails, and the dialog falls back to the https store
        // page.
        shadowOf(app).checkActivities(true);
        click(noMcpe, R.id.btnGetMcpe);
        assertEquals("https://play.google.com/store/apps/details?id=" + GAME, next(activity));

        // Close dismisses the dialog, so getDialog then returns null.
        click(noMcpe, R.id.btnClose);
        assertNull(noMcpe.getDialog());
    }
}
