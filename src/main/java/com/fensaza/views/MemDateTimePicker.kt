/*
 * Shows a dialog for picking a date, a time or both, and reports the chosen moment as epoch millis
 * plus a formatted string. The Builder packs options into an arguments Bundle. onCreate reads
 * them, lets saved state override the selected millis, and rounds it when five-minute steps are
 * on. onViewCreated wires the tabs and set button, then initDate loads the pickers from sCalendar,
 * and each picker edit flows through setDate into sMillis and the header text. In two-page mode
 * the set button first moves from the date page to the time page, and only a later press calls
 * dateSetListener and dismisses.
 */
package com.fensaza.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.tabs.TabLayout
import com.fensaza.views.databinding.MemLayoutDateTimePickerBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MemDateTimePicker : DialogFragment(), TabLayout.OnTabSelectedListener {

    companion object {
        private const val ARGUMENT_ONLY_CLOCK = "argument_only_clock"
        private const val ARGUMENT_ONLY_CALENDAR = "argument_only_calendar"
        private const val ARGUMENT_SET_5_MIN_INTERVAL = "argument_set_5_min_interval"
        private const val ARGUMENT_SHOULD_SET_MIN_DATE = "argument_should_set_min_date"
        private const val ARGUMENT_SHOULD_SET_MAX_DATE = "argument_should_set_max_date"
        private const val ARGUMENT_SELECTED_MILLIS = "argument_selected_millis"
        private const val ARGUMENT_MIN_MILLIS = "argument_min_millis"
        private const val ARGUMENT_MAX_MILLIS = "argument_max_millis"
        private const val ARGUMENT_DATE_FORMAT = "argument_date_format"

        private const val SAVED_STATE_SELECTED_MILLIS = "saved_state_selected_millis"
        private const val SAVED_STATE_SELECTED_TAB_POSITION = "saved_state_selected_tab_position"
        /**
         * Default pattern when no format argument is given; every formatter here uses
         * Locale.ENGLISH, so month and zone names are English whatever the device locale.
         */
        private const val DATE_FORMAT = "dd MMM, yyyy HH:mm zzz"
    }

    private lateinit var binding: MemLayoutDateTimePickerBinding

    /**
     * The chosen moment in epoch millis; it is what dateSetListener receives and what saved state
     * stores, and setDate recomputes it from sCalendar after each picker edit.
     */
    private var sMillis = System.currentTimeMillis()
    /**
     * min and max default to creation time but only reach the date picker when the matching
     * shouldSet flag is true.
     */
    private var minMillis = System.currentTimeMillis()
    private var maxMillis = System.currentTimeMillis()

    private var dateFormat = DATE_FORMAT
    /**
     * Built lazily on first use, which is initDate in onViewCreated, so it starts from sMillis
     * after onCreate has applied arguments, saved state and rounding.
     */
    private val sCalendar by lazy { Calendar.getInstance().apply { timeInMillis = sMillis } }
    var selectedDate: CharSequence = SimpleDateFormat(dateFormat, Locale.ENGLISH).format(System.currentTimeMillis().nextFifthMinMillis)

    private var onlyClock = false
    private var onlyCalendar = false
    private var restrictToFiveMinIntervals = false
    private var shouldSetMinDate = false
    private var shouldSetMaxDate = false

    /**
     * Receives the fragment tag (or an empty string when there is none), sMillis, and sMillis
     * formatted with dateFormat.
     */
    var dateSetListener: ((requestKey: String, selectedDateMillis: Long, selectedDate: String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        // Order matters: arguments set the initial sMillis, saved state then overrides it, and
        // rounding runs last so either source gets snapped.
        initArguments()
        initSaveInstance(savedInstanceState)
        sMillis = doFiveMinRoundingIfEnabled(sMillis)
    }

    private fun initArguments() {
        arguments?.let {
            // Each key is read only when present, so a missing key keeps the field's default.
            if (it.containsKey(ARGUMENT_SELECTED_MILLIS)) sMillis = it.getLong(ARGUMENT_SELECTED_MILLIS)
            if (it.containsKey(ARGUMENT_MIN_MILLIS)) minMillis = it.getLong(ARGUMENT_MIN_MILLIS)
            if (it.containsKey(ARGUMENT_MAX_MILLIS)) maxMillis = it.getLong(ARGUMENT_MAX_MILLIS)
            if (it.containsKey(ARGUMENT_ONLY_CLOCK)) onlyClock = it.getBoolean(ARGUMENT_ONLY_CLOCK)
            if (it.containsKey(ARGUMENT_ONLY_CALENDAR)) onlyCalendar = it.getBoolean(ARGUMENT_ONLY_CALENDAR)
            if (it.containsKey(ARGUMENT_DATE_FORMAT)) dateFormat = it.getString(ARGUMENT_DATE_FORMAT)!!
            if (it.containsKey(ARGUMENT_SET_5_MIN_INTERVAL)) restrictToFiveMinIntervals = it.getBoolean(ARGUMENT_SET_5_MIN_INTERVAL)
            if (it.containsKey(ARGUMENT_SHOULD_SET_MIN_DATE)) shouldSetMinDate = it.getBoolean(ARGUMENT_SHOULD_SET_MIN_DATE)
            if (it.containsKey(ARGUMENT_SHOULD_SET_MAX_DATE)) shouldSetMaxDate = it.getBoolean(ARGUMENT_SHOULD_SET_MAX_DATE)
            // This combination is rejected with IllegalArgumentException during onCreate, not when
            // the Builder is used.
            if (onlyClock && onlyCalendar) {
                throw IllegalArgumentException("Both onlyClock() & onlyCalendar() cannot be called on same Builder. " +
                    "By default the Builder is set to construct both.")
            }
        }
    }

    private fun initSaveInstance(savedInstanceState: Bundle?) {
        // Only the millis are restored here; the tab position is restored in onViewCreated once
        // the binding exists.
        if (savedInstanceState != null) {
            sMillis = savedInstanceState.getLong(SAVED_STATE_SELECTED_MILLIS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = MemLayoutDateTimePickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is registered before the saved tab is reselected below, so that reselection
        // runs onTabSelected and sets which picker is visible.
        setTabListener()
        // In single-page mode the tabs and header text are hidden and only the requested picker
        // stays visible.
        if (onlyClock || onlyCalendar) {
            binding.dateTimeTB.visibility = View.GONE
            binding.datePicker.visibility = if (onlyCalendar) View.VISIBLE else View.GONE
            binding.timePicker.visibility = if (onlyClock) View.VISIBLE else View.GONE
            binding.dateTimeTV.visibility = View.GONE
        }
        // Any saved value other than 0 or 1 leaves the tabs as inflated.
        savedInstanceState?.let { state ->
            when (state.getInt(SAVED_STATE_SELECTED_TAB_POSITION)) {
                0 -> selectDateTab()
                1 -> selectTimeTab()
            }
        }

        binding.setBtn.setOnClickListener {
            // A press while the date page shows in two-page mode advances to the time page instead
            // of finishing; in single-page mode or from the time page it delivers the result.
            if (!isMonoMode() && binding.datePicker.visibility == View.VISIBLE) {
                binding.datePicker.visibility = View.GONE
                binding.timePicker.visibility = View.VISIBLE
                selectTimeTab()
            } else {
                dateSetListener?.invoke(tag ?: "", sMillis, getStringDate(sMillis).toString())
                dismiss()
            }
        }

        initDate()
    }

    private fun isMonoMode(): Boolean = onlyClock || onlyCalendar

    /**
     * Does nothing in single-page mode, where the tab layout is hidden.
     */
    private fun selectTimeTab() {
        if (!isMonoMode()) {
            binding.dateTimeTB.getTabAt(1)?.select()
        }
    }

    private fun selectDateTab() {
        if (!isMonoMode()) {
            binding.dateTimeTB.getTabAt(0)?.select()
        }
    }

    private fun initDate() {
        // Bounds go through the same rounding as sMillis, so with five-minute steps on, a bound at
        // 10:02 becomes 10:05.
        if (shouldSetMinDate) binding.datePicker.minDate = doFiveMinRoundingIfEnabled(minMillis)
        if (shouldSetMaxDate) binding.datePicker.maxDate = doFiveMinRoundingIfEnabled(maxMillis)
        // Shows the starting value before any picker callback fires.
        binding.dateTimeTV.text = getStringDate(sMillis)
        binding.datePicker.init(
            sCalendar.get(Calendar.YEAR),
            sCalendar.get(Calendar.MONTH),
            sCalendar.get(Calendar.DAY_OF_MONTH)
        ) { _, year, month, dayOfMonth ->
            setDate(year, month, dayOfMonth)
        }
        binding.timePicker.setIs24HourView(true)
        // Seeded from sCalendar, so the time picker shows sMillis after rounding.
        binding.timePicker.compatHour = sCalendar.get(Calendar.HOUR_OF_DAY)
        binding.timePicker.compatMinute = sCalendar.get(Calendar.MINUTE)
        // Each reported minute is snapped, written back to the picker and stored; with steps on
        // and sCalendar at minute 5, moving to 7 gives 10 and moving to 3 gives 0.
        binding.timePicker.setOnTimeChangedListener { _, hour, minute ->
            val min = doFiveMinRoundingIfEnabled(minute)
            binding.timePicker.compatMinute = min
            setDate(hour = hour, minute = min)
        }
    }

    private fun getStringDate(millis: Long): CharSequence {
        return SimpleDateFormat(dateFormat, Locale.ENGLISH).format(millis)
    }

    // Moves the time up to the next five-minute boundary.
    private fun doFiveMinRoundingIfEnabled(millis: Long): Long {
        var result = millis
        val fiveMin = 300_000L
        // Example: 1_000_000 ms leaves remainder 100_000, floorDiv gives 3, so the result is 4 *
        // 300_000 = 1_200_000; values already on a boundary come back unchanged.
        if (restrictToFiveMinIntervals && result % fiveMin != 0L) {
            result = (result.floorDiv(fiveMin) + 1) * fiveMin
        }
        return result
    }

    // Snaps the minute to a multiple of five, rounding up when the minute was increased.
    private fun doFiveMinRoundingIfEnabled(minute: Int): Int {
        var min = minute
        if (restrictToFiveMinIntervals && min % 5 != 0) {
            min = min / 5
            // sCalendar still holds the previous minute here, so the comparison gives the
            // direction: 58 after 55 gives 11 + 1 = 12, then 60, which wraps to 0.
            min = if (minute > sCalendar.get(Calendar.MINUTE)) min + 1 else min
            min *= 5
            if (min == 60) min = 0
        }
        return min
    }

    /**
     * Each argument left null keeps its sCalendar field, so the date callback and the time
     * callback each change their own part of the same moment.
     */
    private fun setDate(
        year: Int? = null,
        month: Int? = null,
        day: Int? = null,
        hour: Int? = null,
        minute: Int? = null,
    ) {
        year?.let { sCalendar.set(Calendar.YEAR, it) }
        month?.let { sCalendar.set(Calendar.MONTH, it) }
        day?.let { sCalendar.set(Calendar.DAY_OF_MONTH, it) }
        hour?.let { sCalendar.set(Calendar.HOUR_OF_DAY, it) }
        minute?.let { sCalendar.set(Calendar.MINUTE, it) }
        // Recomputed after every edit, so sMillis tracks the latest picker values.
        sMillis = sCalendar.timeInMillis
        val formattedDate = SimpleDateFormat(dateFormat, Locale.ENGLISH).format(sMillis)
        if (!selectedDate.contentEquals(formattedDate)) {
            selectedDate = SimpleDateFormat(dateFormat, Locale.ENGLISH).format(sMillis)
        }
        // selectedDate is public, so callers can read the last formatted value.
        binding.dateTimeTV.text = selectedDate
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab hides both pickers.
        binding.datePicker.visibility = if (tab?.position == 0) View.VISIBLE else View.GONE
        binding.timePicker.visibility = if (tab?.position == 1) View.VISIBLE else View.GONE
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    private fun setTabListener() {
        binding.dateTimeTB.addOnTabSelectedListener(this)
    }

    /**
     * Called from onDestroyView so the tab layout of a destroyed view no longer calls back into
     * this fragment.
     */
    private fun removeTabListener() {
        binding.dateTimeTB.removeOnTabSelectedListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        removeTabListener()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putLong(SAVED_STATE_SELECTED_MILLIS, sMillis)
        // Read back in onViewCreated, where 0 selects the date page and 1 the time page.
        outState.putInt(SAVED_STATE_SELECTED_TAB_POSITION, binding.dateTimeTB.selectedTabPosition)
        super.onSaveInstanceState(outState)
    }

    /**
     * Collects options into one Bundle that build attaches to a new picker as its arguments; the
     * flags are only checked in onCreate, so calling both onlyClock and onlyCalendar fails then.
     */
    class Builder {

        private val arguments = Bundle()

        fun setSelectedDate(selectedMillis: Long): Builder {
            arguments.putLong(ARGUMENT_SELECTED_MILLIS, selectedMillis)
            return this
        }

        /**
         * The bound is stored even when the flag is false; only the flag decides whether initDate
         * applies it. minMillis defaults to the time of this call.
         */
        fun setMinDate(shouldSetMinDate: Boolean, minMillis: Long = System.currentTimeMillis()): Builder {
            arguments.putLong(ARGUMENT_MIN_MILLIS, minMillis)
            arguments.putBoolean(ARGUMENT_SHOULD_SET_MIN_DATE, shouldSetMinDate)
            return this
        }

        /**
         * Works like setMinDate, but the max bound has no default.
         */
        fun setMaxDate(shouldSetMaxDate: Boolean, maxMillis: Long): Builder {
            arguments.putLong(ARGUMENT_MAX_MILLIS, maxMillis)
            arguments.putBoolean(ARGUMENT_SHOULD_SET_MAX_DATE, shouldSetMaxDate)
            return this
        }

        fun onlyClock(): Builder {
            arguments.putBoolean(ARGUMENT_ONLY_CLOCK, true)
            return this
        }

        fun onlyCalendar(): Builder {
            arguments.putBoolean(ARGUMENT_ONLY_CALENDAR, true)
            return this
        }

        /**
         * Read with getString(...)!! in initArguments and used for the header, selectedDate and
         * the listener string.
         */
        fun setDateFormat(dateFormat: String): Builder {
            arguments.putString(ARGUMENT_DATE_FORMAT, dateFormat)
            return this
        }

        /**
         * Turns on rounding of sMillis, both bounds and every minute the time picker reports.
         */
        fun restrictToFiveMinIntervals(): Builder {
            arguments.putBoolean(ARGUMENT_SET_5_MIN_INTERVAL, true)
            return this
        }

        fun build(): MemDateTimePicker {
            return MemDateTimePicker().apply {
                this.arguments = this@Builder.arguments
            }
        }
    }
}
