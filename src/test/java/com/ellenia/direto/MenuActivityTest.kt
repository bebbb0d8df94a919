/*
 * Runs MenuActivity under Robolectric and checks the header end to end. Tests set values on the
 * activity's own view models, then idle the main looper so that the binding's posted rebind runs,
 * and then read the views. Other tests click and read the shared MenuViewModel or the activity's
 * started intents. AppSettings and UserRepository outlive each test and are restored after it.
 */
package com.ellenia.direto

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ellenia.direto.databinding.MenuHeaderViewHolderBinding
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.MenuHeaderViewModel.CalloutType
import com.ellenia.direto.viewmodel.MenuHeaderViewModel.HeaderAction
import com.ellenia.sampaSushis.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MenuActivityTest {
    /**
     * setup() runs create, start and resume, so the binding and both view models exist before the
     * fields below read them.
     */
    private val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
    private val header = activity.headerViewModel
    private val menu = activity.menuViewModel
    /**
     * Captured before a test changes it, so restoreSettings can put it back and assertions can
     * compare with the starting colour.
     */
    private val primaryColor = AppSettings.instance().primaryColor

    private fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    /**
     * Runs everything queued on the main looper, including a posted rebind; view assertions that
     * follow a LiveData change need it first.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun background(id: Int) = (view<View>(id).background as ColorDrawable).color

    private fun tint(id: Int) = view<ImageView>(id).imageTintList!!.defaultColor

    @After
    fun restoreSettings() {
        AppSettings.instance().primaryColor = primaryColor
        UserRepository.signedInUser = null
    }

    @Test
    fun startShowsTheHeader() {
        // isShown is true only if the view and all its ancestors are visible and attached to a
        // window.
        assertTrue(binding().root.isShown)
        for (id in listOf(R.id.backgroundImage, R.id.logoImage, R.id.sectionIcon, R.id.primaryButton, R.id.secondaryButton)) {
            assertTrue(view<View>(id).isShown)
        }
    }

    @Test
    fun headerShowsEachLiveDataAndRebindsAChangedOne() {
        header.title.value = "Sushi bar"
        header.titleTextColor.value = Color.BLUE
        header.subtitle.value = "Open until 23:00"
        header.headerTitle.value = "Menu"
        header.sectionTitle.value = "Rolls"
        header.sectionColor.value = Color.GREEN
        header.statusIconRes.value = android.R.drawable.presence_online
        header.iconRes.value = android.R.drawable.ic_menu_compass
        header.calloutVisible.value = false
        header.calloutText.value = "Two for one"
        header.calloutIconRes.value = android.R.drawable.star_on
        header.primaryButtonDrawable.value = ColorDrawable(Color.CYAN)
        header.primaryButtonTextColor.value = Color.MAGENTA
        header.secondaryButtonDrawable.value = ColorDrawable(Color.YELLOW)
        header.secondaryButtonTextColor.value = Color.DKGRAY
        idle()
        assertEquals("Sushi bar", view<TextView>(R.id.titleText).text.toString())
        assertEquals(Color.BLUE, view<TextView>(R.id.titleText).currentTextColor)
        assertEquals("Open until 23:00", view<TextView>(R.id.subtitleText).text.toString())
        assertEquals("Menu", view<TextView>(R.id.headerTitle).text.toString())
        assertEquals("Rolls", view<TextView>(R.id.sectionTitle).text.toString())
        assertEquals(Color.GREEN, view<TextView>(R.id.sectionTitle).currentTextColor)
        // sectionColor drives both the section title's text colour and the section icon's tint.
        assertEquals(Color.GREEN, tint(R.id.sectionIcon))
        // Drawables are compared through the resource id that the shadow records they were created
        // from.
        assertEquals(android.R.drawable.presence_online, shadowOf(view<ImageView>(R.id.statusIcon).drawable).createdFromResId)
        assertEquals(android.R.drawable.ic_menu_compass, shadowOf(view<ImageView>(R.id.iconView).drawable).createdFromResId)
        assertEquals(View.GONE, view<View>(R.id.calloutImage).visibility)
        assertEquals("Two for one", view<TextView>(R.id.calloutTextView).text.toString())
        assertEquals(android.R.drawable.star_on, shadowOf(view<ImageView>(R.id.primaryIcon).drawable).createdFromResId)
        assertEquals(Color.CYAN, background(R.id.primaryButton))
        assertEquals(Color.MAGENTA, view<TextView>(R.id.primaryButton).currentTextColor)
        assertEquals(Color.YELLOW, background(R.id.secondaryButton))
        assertEquals(Color.DKGRAY, view<TextView>(R.id.secondaryButton).currentTextColor)

        // Changing two already bound values checks that later updates rebind too, without
        // invalidateAll.
        header.title.value = "Sushi house"
        header.calloutVisible.value = true
        idle()
        assertEquals("Sushi house", view<TextView>(R.id.titleText).text.toString())
        assertEquals(View.VISIBLE, view<View>(R.id.calloutImage).visibility)
    }

    @Test
    fun removingTheViewModelClearsTheClickHandlers() {
        // With no model bound, the next rebind is expected to drop every click listener the model
        // supplied.
        binding().setViewModel(null)
        idle()
        for (id in listOf(R.id.primaryButton, R.id.secondaryButton, R.id.headerButton, R.id.calloutImage)) {
            assertFalse(view<View>(id).hasOnClickListeners())
        }
    }

    @Test
    fun loadingSwapsTheTitleAndIconsForTheProgressBar() {
        val hidden = listOf(R.id.titleText, R.id.subtitleText, R.id.statusIcon, R.id.iconView)
        // Both directions are checked, since a binding that only ever hides would pass the first
        // half.
        header.isLoading.value = true
        idle()
        assertTrue(hidden.all { view<View>(it).visibility == View.GONE })
        assertEquals(View.VISIBLE, view<View>(R.id.loadingProgress).visibility)
        header.isLoading.value = false
        idle()
        assertTrue(hidden.all { view<View>(it).visibility == View.VISIBLE })
        assertEquals(View.GONE, view<View>(R.id.loadingProgress).visibility)
    }

    @Test
    fun fullRebindTakesTheBrandColourAndKeepsTheContainerWhite() {
        assertEquals(primaryColor, background(R.id.calloutImage))
        // AppSettings is not observable, so changing the colour alone redraws nothing;
        // invalidateAll forces every binding to be evaluated again.
        AppSettings.instance().primaryColor = Color.BLUE
        binding().invalidateAll()
        idle()
        assertEquals(Color.BLUE, background(R.id.calloutImage))
        assertEquals(Color.BLUE, tint(R.id.primaryIcon))
        assertEquals(Color.BLUE, tint(R.id.secondaryIcon))
        assertEquals(Color.WHITE, background(R.id.headerContainer))
    }

    @Test
    fun aClickSelectsItsButton() {
        // Clicking one button and then the other checks that selection moves both ways and that
        // each click repaints the other button.
        view<View>(R.id.secondaryButton).performClick()
        idle()
        assertButton(R.id.secondaryButton, selected = true)
        assertButton(R.id.primaryButton, selected = false)
        view<View>(R.id.primaryButton).performClick()
        idle()
        assertButton(R.id.primaryButton, selected = true)
        assertButton(R.id.secondaryButton, selected = false)
    }

    /**
     * Example with brand colour C: a selected button has background C with white text, and an
     * unselected one has a white background with text C.
     */
    private fun assertButton(id: Int, selected: Boolean) {
        assertEquals(if (selected) primaryColor else Color.WHITE, background(id))
        assertEquals(if (selected) Color.WHITE else primaryColor, view<TextView>(id).currentTextColor)
    }

    @Test
    fun headerActionOpensItsScreenOrTheRoute() {
        // No idle between clicks: performClick runs the handler at once, and the asserted LiveData
        // value is already set.
        header.headerAction = HeaderAction.StoreDetails
        view<View>(R.id.headerButton).performClick()
        assertEquals("" to 102, menu.screenToOpen.value)
        header.headerAction = HeaderAction.StoreList
        view<View>(R.id.headerButton).performClick()
        assertEquals("" to 104, menu.screenToOpen.value)
        header.headerAction = HeaderAction.TraceRoute
        // The coordinates are strings used as given; the test checks only that both appear in the
        // intent's data string.
        header.storeLat = "-23.55"
        header.storeLng = "-46.63"
        view<View>(R.id.headerButton).performClick()
        val route = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, route.action)
        assertTrue(route.dataString!!.contains("-23.55") && route.dataString!!.contains("-46.63"))
    }

    @Test
    fun calloutOpensPromotionsLoginOrLoyalty() {
        header.calloutType = CalloutType.Promotions
        view<View>(R.id.calloutImage).performClick()
        assertEquals(true, menu.openPromotions.value)
        // Loyalty asks for login while nobody is signed in, and opens loyalty once a user is
        // signed in and loyaltyEnabled is true.
        header.calloutType = CalloutType.Loyalty
        view<View>(R.id.calloutImage).performClick()
        assertEquals(true, menu.openLogin.value)
        UserRepository.signedInUser = "ana"
        menu.loyaltyEnabled = true
        view<View>(R.id.calloutImage).performClick()
        assertEquals(true, menu.openLoyalty.value)
    }

    @Test
    fun clicksWithoutWhatTheyNeedDoNothing() {
        // Each click lacks something: TraceRoute with only storeLat set, a null action, Loyalty
        // while loyaltyEnabled is still null, then two clicks with no MenuViewModel.
        header.headerAction = HeaderAction.TraceRoute
        header.storeLat = "-23.55"
        view<View>(R.id.headerButton).performClick()
        header.headerAction = null
        view<View>(R.id.headerButton).performClick()
        header.calloutType = CalloutType.Loyalty
        UserRepository.signedInUser = "ana"
        view<View>(R.id.calloutImage).performClick()
        header.menuViewModel = null
        header.headerAction = HeaderAction.StoreDetails
        view<View>(R.id.headerButton).performClick()
        header.calloutType = CalloutType.Promotions
        view<View>(R.id.calloutImage).performClick()
        // One set of checks at the end covers every click, since any of them would have left an
        // intent or a value behind.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNull(menu.screenToOpen.value)
        assertNull(menu.openLoyalty.value)
        assertNull(menu.openLogin.value)
        assertNull(menu.openPromotions.value)
    }

    /**
     * Reads the binding back from the dataBinding tag on the root that onCreate passed to
     * setContentView.
     */
    private fun binding() =
        activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).getTag(R.id.dataBinding) as MenuHeaderViewHolderBinding
}
