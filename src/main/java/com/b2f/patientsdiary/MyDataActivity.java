/*
 * Hosts one patient's screens: a summary header and a month calendar that stay in place, and a
 * content area, with an optional submenu above it, that the seven tab buttons and the submenu
 * callbacks swap. Every new fragment gets the patient id and the current since-date through
 * patientArgs; later since-date changes from the calendar or date picker are pushed by
 * applySinceDate into whichever content fragment is showing. The fields content, submenu and
 * menstruationFragment track what is on screen, and each data-changed callback checks them with
 * instanceof so that only the visible screen is refreshed. The medical-report tab is not a
 * fragment but a ListView with its own adapter, shown after the content fragment is removed.
 */
package com.b2f.patientsdiary;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.b2f.patientsdiary.Utils.BackupHelper;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.Widgets.DatePickerListener;
import com.b2f.patientsdiary.Widgets.PatientsCalendarFragment;
import com.b2f.patientsdiary.alarms.AlarmListFragment;
import com.b2f.patientsdiary.alarms.BackupRestoreFragment;
import com.b2f.patientsdiary.alarms.InsuranceListFragment;
import com.b2f.patientsdiary.alarms.LogListFragment;
import com.b2f.patientsdiary.alarms.PhysicianListFragment;
import com.b2f.patientsdiary.adapter.MedRepListAdapter;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.dialogs.EpiQuizDataChangedListener;
import com.b2f.patientsdiary.dialogs.MedicalReportDialog;
import com.b2f.patientsdiary.dialogs.OnAlarmDataChangedListener;
import com.b2f.patientsdiary.dialogs.OnBmiDataChangedListener;
import com.b2f.patientsdiary.dialogs.OnBookmarkDataChangedListener;
import com.b2f.patientsdiary.dialogs.OnCardioDataChangedListener;
import com.b2f.patientsdiary.dialogs.OnPatientDataChangedListener;
import com.b2f.patientsdiary.dialogs.OnDrugDataChangedListener;
import com.b2f.patientsdiary.dialogs.OnGlycoDataChangedListener;
import com.b2f.patientsdiary.dialogs.OnInsuranceDataChangedListener;
import com.b2f.patientsdiary.dialogs.OnMedRepDataChangedListener;
import com.b2f.patientsdiary.dialogs.OnPhysicianDataChangedListener;
import com.b2f.patientsdiary.dialogs.OnRSTecfideraDataChangedListener;
import com.b2f.patientsdiary.dialogs.OnRangeSavedListener;
import com.b2f.patientsdiary.dialogs.OnRemindersSavedListener;
import com.b2f.patientsdiary.dialogs.OnVaccinationDataChangedListener;
import com.b2f.patientsdiary.dialogs.OnMenstruationDataChangedListener;
import com.b2f.patientsdiary.dialogs.Refreshable;
import com.b2f.patientsdiary.dialogs.OnAllergyDataChangedListener;
import com.b2f.patientsdiary.epi.EpiCalendarFragment;
import com.b2f.patientsdiary.epi.QuizListFragment;
import com.b2f.patientsdiary.epi.ScreenType;
import com.b2f.patientsdiary.fragments.CardioListFragment;
import com.b2f.patientsdiary.fragments.GlycoListFragment;
import com.b2f.patientsdiary.fragments.MeasureListFragment;
import com.b2f.patientsdiary.fragments.MenstruationFragment;
import com.b2f.patientsdiary.fragments.ReminderListFragment;
import com.b2f.patientsdiary.fragments.UroFragment;
import com.b2f.patientsdiary.menu.AlarmFragment;
import com.b2f.patientsdiary.menu.DrugsSubmenuFragment;
import com.b2f.patientsdiary.menu.DrugsSubmenuListener;
import com.b2f.patientsdiary.menu.InfoSubmenuFragment;
import com.b2f.patientsdiary.menu.MainMenuItem;
import com.b2f.patientsdiary.menu.MeasureSubmenuFragment;
import com.b2f.patientsdiary.menu.MeasureType;
import com.b2f.patientsdiary.menu.MyDataFragment;
import com.b2f.patientsdiary.menu.OnMeasureSubmenuButtonClickListener;
import com.b2f.patientsdiary.menu.OnMenuItemClickListener;
import com.b2f.patientsdiary.menu.OnSettingsSubmenuButtonClickListener;
import com.b2f.patientsdiary.menu.PatientRecordsFragment;
import com.b2f.patientsdiary.menu.PatientSummaryFragment;
import com.b2f.patientsdiary.menu.SettingsSubmenuFragment;
import com.b2f.patientsdiary.menu.SettingsSubmenuItem;
import com.b2f.patientsdiary.menu.SubmenuType;
import com.b2f.patientsdiary.plot.OnRsRecordChangeListener;
import com.b2f.patientsdiary.plot.RecordListFragment;
import com.b2f.patientsdiary.plot.ReportFragment;
import com.b2f.patientsdiary.plot.RsContentFragment;
import com.b2f.patientsdiary.plot.RsPlotsFragment;
import com.b2f.patientsdiary.ui.info.BookmarksFragment;
import com.b2f.patientsdiary.ui.info.LinkosFragment;
import com.b2f.patientsdiary.ui.info.McKenzieFragment;
import com.b2f.patientsdiary.ui.info.MedlinkFragment;
import com.b2f.patientsdiary.ui.info.MomeFragment;
import com.b2f.patientsdiary.ui.info.VaccinfoFragment;
import com.b2f.patientsdiary.ui.records.calendar.TecfideraCalendarFragment;
import com.roomorama.caldroid.CaldroidFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * The patient's hub: the summary header, seven section tabs, the month calendar that sets the
 * since-date, and the section's submenu and content.
 */
public class MyDataActivity extends FragmentActivity implements OnMeasureSubmenuButtonClickListener,
        OnRsRecordChangeListener, OnMenuItemClickListener, DrugsSubmenuListener,
        OnSettingsSubmenuButtonClickListener, DatePickerListener, OnPatientDataChangedListener,
        OnDrugDataChangedListener, OnVaccinationDataChangedListener, OnAllergyDataChangedListener,
        OnRemindersSavedListener, OnMedRepDataChangedListener, OnBmiDataChangedListener,
        OnBookmarkDataChangedListener, OnGlycoDataChangedListener, OnCardioDataChangedListener,
        OnAlarmDataChangedListener, OnPhysicianDataChangedListener, OnInsuranceDataChangedListener,
        EpiQuizDataChangedListener, OnRangeSavedListener, OnRSTecfideraDataChangedListener,
        Refreshable, OnMenstruationDataChangedListener {
    int patientId;
    /**
     * Month shown in the calendar title, 1-based (January is 1), unlike Calendar.MONTH;
     * showMonthTitle keeps it and year in step with the title.
     */
    int month;
    int year;
    /**
     * Start of the filtering range, an ISO date plus " 00:00"; it is today at midnight after
     * onCreate and is replaced only by applySinceDate.
     */
    String sinceDate;
    DiaryDao repository;
    PatientsCalendarFragment calendarFragment;
    /**
     * Assigned only while the menstruation screen is opened through onMeasureSelected; showContent
     * and showMedRepList set it back to null.
     */
    MenstruationFragment menstruationFragment;
    PatientSummaryFragment patientSummaryFragment;
    /**
     * Current submenu and content fragments, or null; content is null while the medical-report
     * list is showing.
     */
    Fragment submenu;
    Fragment content;
    TextView monthTitle;
    /**
     * Created the first time the medical-report tab opens and never cleared, so since-date changes
     * and report edits still reach it while another tab is showing.
     */
    MedRepListAdapter medRepAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_data);
        // -1 when the launching intent has no patient id; MainActivity.onPatientSelected puts it
        // under this key.
        patientId = getIntent().getIntExtra("patient_id", -1);
        repository = new DiaryDao(this, new DatabaseHelper(this));
        // The counts are loaded before any fragment is created, and onDestroy clears them again.
        repository.loadDateCounts(patientId);
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so 1 is added; e.g. MONTH 0 gives month 1.
        month = today.get(Calendar.MONTH) + 1;
        year = today.get(Calendar.YEAR);
        // Today at midnight, so by default the range starts at the beginning of the current day.
        sinceDate = DateTimeUtils.formatIsoDate(today.getTime()) + " 00:00";

        findViewById(R.id.my_data_btn).setOnClickListener(new MyDataClickListener(this));
        findViewById(R.id.my_drugs_btn).setOnClickListener(new MyDrugsClickListener(this));
        findViewById(R.id.my_measure_btn).setOnClickListener(new MyMeasureClickListener(this));
        findViewById(R.id.my_info_btn).setOnClickListener(new MyInfoClickListener(this));
        findViewById(R.id.medrep_btn).setOnClickListener(new MedRepClickListener(this));
        findViewById(R.id.settings_btn).setOnClickListener(new SettingsClickListener(this));
        findViewById(R.id.alarm_btn).setOnClickListener(new AlarmClickListener(this));
        findViewById(R.id.prev_month_btn).setOnClickListener(new PreviousMonthClickListener(this));
        findViewById(R.id.next_month_btn).setOnClickListener(new NextMonthClickListener(this));
        findViewById(R.id.date_btn).setOnClickListener(new DatePickerClickListener(this));
        monthTitle = findViewById(R.id.month_title_tv);

        patientSummaryFragment = new PatientSummaryFragment();
        patientSummaryFragment.setArguments(patientArgs());
        calendarFragment = new PatientsCalendarFragment();
        Bundle args = new Bundle();
        args.putInt("month", month);
        args.putInt("year", year);
        // Caldroid options: only the weeks the month needs, weeks starting on Monday, and no
        // swiping, so the month only changes through the prev and next buttons and the date
        // picker.
        args.putBoolean("sixWeeksInCalendar", false);
        args.putInt("startDayOfWeek", CaldroidFragment.MONDAY);
        args.putBoolean("enableSwipe", false);
        calendarFragment.setArguments(args);
        calendarFragment.setCaldroidListener(new CalendarListener(this));
        // commitNow attaches the header and calendar synchronously, while the submenu and content
        // transactions that showTab queues use plain commit and run later.
        getSupportFragmentManager().beginTransaction().replace(R.id.summary_fl, patientSummaryFragment)
                .replace(R.id.month_calendar_fl, calendarFragment).commitNow();
        showMonthTitle(month, year);
        showTab(Section.MyData);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Search queries reach only MyDataFragment; a search arriving while another screen is
        // showing is dropped.
        if (Intent.ACTION_SEARCH.equals(intent.getAction()) && content instanceof MyDataFragment) {
            ((MyDataFragment) content).setSearchQuery(intent.getStringExtra(SearchManager.QUERY));
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the loadDateCounts call made in onCreate.
        repository.clearDateCounts();
        super.onDestroy();
    }

    /**
     * A fragment built with these arguments starts from the since-date current at creation; after
     * that, only applySinceDate updates it.
     */
    private Bundle patientArgs() {
        Bundle args = new Bundle();
        args.putInt("patient_id", patientId);
        args.putString("since_date", sinceDate);
        return args;
    }

    private Fragment show(int container, Fragment fragment, Bundle args) {
        // Null args leave the fragment's own arguments intact, as the InfoFragment.newInstance
        // cases need.
        if (args != null) {
            fragment.setArguments(args);
        }
        // commit is asynchronous, so the returned fragment is tracked before it is attached and
        // its views may not exist yet.
        getSupportFragmentManager().beginTransaction().replace(container, fragment).commit();
        return fragment;
    }

    private void showContent(Fragment fragment) {
        // Any content change drops the menstruation reference, so onMenstruationDataChanged does
        // not refresh a replaced fragment.
        menstruationFragment = null;
        content = show(R.id.content_fl, fragment, patientArgs());
    }

    private void showSubmenu(Fragment fragment) {
        View container = findViewById(R.id.submenu_fl);
        // Null hides the submenu area and removes the old submenu; a non-null fragment replaces
        // whatever the container holds.
        if (fragment == null) {
            if (submenu != null) {
                getSupportFragmentManager().beginTransaction().remove(submenu).commit();
            }
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            show(R.id.submenu_fl, fragment, patientArgs());
        }
        // Recorded in both branches, so getMeasureSubmenu, getSettingsSubmenu and forwardToSubmenu
        // see either null or the new submenu.
        submenu = fragment;
    }

    public void showTab(Section section) {
        // The report list is hidden first and only the medical-report case shows it again, so
        // every other tab starts with it hidden.
        findViewById(R.id.medrep_ll).setVisibility(View.GONE);
        // Each case number is the value EnumSwitchMaps.sectionMap holds at the section's ordinal,
        // not the ordinal itself; every switch below uses the same kind of lookup.
        switch (EnumSwitchMaps.sectionMap[section.ordinal()]) {
            case 1:
                showSubmenu(null);
                showContent(new MyDataFragment());
                break;
            case 2:
                showSubmenu(new DrugsSubmenuFragment());
                showContent(new PatientRecordsFragment());
                break;
            case 3:
                showSubmenu(new MeasureSubmenuFragment());
                // Tabs with a submenu also open a default screen at once: BMI here, VaccInfo and
                // Physicians below.
                onMeasureSelected(MeasureType.BMI, null);
                break;
            case 4:
                showSubmenu(new InfoSubmenuFragment());
                onMenuItemSelected(MainMenuItem.VaccInfo);
                break;
            case 5:
                showSubmenu(null);
                showMedRepList();
                break;
            case 6:
                showSubmenu(new SettingsSubmenuFragment());
                onSubmenuItemSelected(SettingsSubmenuItem.Physicians);
                break;
            case 7:
                showSubmenu(null);
                showContent(new AlarmFragment());
                break;
        }
    }

    private void showMedRepList() {
        // The list sits in medrep_ll outside the fragment container, so the content fragment is
        // removed and content cleared; the instanceof checks then match nothing until another
        // fragment is shown.
        if (content != null) {
            getSupportFragmentManager().beginTransaction().remove(content).commit();
            content = null;
        }
        menstruationFragment = null;
        ListView list = findViewById(R.id.medrep_lv);
        // A new adapter on every visit, filtered from the current since-date.
        medRepAdapter = new MedRepListAdapter(this, repository, patientId, sinceDate);
        list.setAdapter(medRepAdapter);
        // One listener serves taps, the long-press context menu and the add button.
        MedRepListListener listener = new MedRepListListener(this);
        list.setOnItemClickListener(listener);
        list.setOnCreateContextMenuListener(listener);
        findViewById(R.id.add_medrep_btn).setOnClickListener(listener);
        findViewById(R.id.medrep_ll).setVisibility(View.VISIBLE);
    }

    void showMedicalReportDialog(boolean editMode, int medRepId) {
        Bundle args = new Bundle();
        // edit_mode false together with medrep_id -1 is how MedRepListListener asks for a new
        // report.
        args.putBoolean("edit_mode", editMode);
        args.putInt("patient_id", patientId);
        args.putInt("medrep_id", medRepId);
        MedicalReportDialog dialog = new MedicalReportDialog();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "MedicalReportDialog");
    }

    void deleteMedicalReport(int medRepId) {
        repository.deleteMedicalReport(medRepId);
        Toast.makeText(this, R.string.item_deleted, Toast.LENGTH_LONG).show();
        // The report list, the MyData quick view and the calendar are refreshed just as after any
        // other report change.
        onMedRepDataChanged();
    }

    public MeasureSubmenuFragment getMeasureSubmenu() {
        // Null unless the measure submenu is the current one; getSettingsSubmenu works the same
        // way.
        return submenu instanceof MeasureSubmenuFragment ? (MeasureSubmenuFragment) submenu : null;
    }

    public SettingsSubmenuFragment getSettingsSubmenu() {
        return submenu instanceof SettingsSubmenuFragment ? (SettingsSubmenuFragment) submenu : null;
    }

    @Override
    public void onMeasureSelected(MeasureType measureType, Integer subitem) {
        // Measure screens start from patientArgs; the cases that add year or contents call show
        // directly instead of showContent.
        Bundle args = patientArgs();
        switch (EnumSwitchMaps.measureTypeMap[measureType.ordinal()]) {
            case 1:
                showContent(new MeasureListFragment());
                break;
            case 2:
                args.putInt("year", year);
                // Also receives the year of the shown month; the reference is kept so
                // onMenstruationDataChanged can refresh this screen.
                menstruationFragment = (MenstruationFragment) show(R.id.content_fl, new MenstruationFragment(), args);
                content = menstruationFragment;
                break;
            case 3:
                showContent(new UroFragment());
                break;
            case 4:
                showContent(new EpiCalendarFragment());
                break;
            case 5:
                showContent(new QuizListFragment());
                break;
            case 6:
                showContent(new ReminderListFragment());
                break;
            case 7:
                showContent(new GlycoListFragment());
                break;
            case 8:
                showContent(new CardioListFragment());
                break;
            case 9:
                // A missing subitem defaults to contents 1 here and to 0 for the plots below; e.g.
                // null gives 1, and 3 stays 3.
                args.putInt("contents", subitem == null ? 1 : subitem);
                content = show(R.id.content_fl, new RsContentFragment(), args);
                break;
            case 10:
                showContent(new RecordListFragment());
                break;
            case 11:
                showContent(new ReportFragment());
                break;
            case 12:
                args.putInt("contents", subitem == null ? 0 : subitem);
                content = show(R.id.content_fl, new RsPlotsFragment(), args);
                break;
            case 13:
                showContent(new TecfideraCalendarFragment());
                break;
        }
    }

    @Override
    public void onMenuItemSelected(MainMenuItem menuItem) {
        switch (EnumSwitchMaps.mainMenuItemMap[menuItem.ordinal()]) {
            case 1:
                showContent(new VaccinfoFragment());
                break;
            case 2:
                showContent(new MomeFragment());
                break;
            case 3:
                showContent(new McKenzieFragment());
                break;
            case 4:
                showContent(new LinkosFragment());
                break;
            case 5:
                showContent(new MedlinkFragment());
                break;
            case 6:
                showContent(new BookmarksFragment());
                break;
            case 7:
                // InfoFragment.newInstance sets its own arguments, so null is passed, and these
                // two screens get no patient id or since-date.
                content = show(R.id.content_fl, InfoFragment.newInstance(0), null);
                break;
            case 8:
                content = show(R.id.content_fl, InfoFragment.newInstance(1), null);
                break;
        }
    }

    @Override
    public void onSubmenuSelected(SubmenuType type) {
        // Submenu type changes reach only PatientRecordsFragment; with any other content they are
        // ignored.
        if (content instanceof PatientRecordsFragment) {
            ((PatientRecordsFragment) content).setRecordType(type);
        }
    }

    @Override
    public void onSubmenuItemSelected(SettingsSubmenuItem item) {
        switch (EnumSwitchMaps.settingsSubmenuItemMap[item.ordinal()]) {
            case 1:
                showContent(new PhysicianListFragment());
                break;
            case 2:
                showContent(new InsuranceListFragment());
                break;
            case 3:
                // BackupHelper.backup is called directly here, and its return value fills the
                // backup_done message.
                Toast.makeText(this, getString(R.string.backup_done, BackupHelper.backup(this)), Toast.LENGTH_LONG).show();
                // falls through to the backup/restore screen, as the start screen's backup dialog does
            case 4:
                showContent(new BackupRestoreFragment());
                break;
            case 5:
                showContent(new AlarmListFragment());
                break;
            case 6:
                showContent(new LogListFragment());
                break;
        }
    }

    public void showEpiScreen(ScreenType screenType) {
        switch (EnumSwitchMaps.screenTypeMap[screenType.ordinal()]) {
            case 1:
                onMeasureSelected(MeasureType.EPI, null);
                break;
            case 2:
                // Acts only while EpiCalendarFragment is the content, opening its calendar view at
                // the date parsed back from sinceDate.
                if (content instanceof EpiCalendarFragment) {
                    ((EpiCalendarFragment) content).showCalendarView(true, DateTimeUtils.parseIsoDate(sinceDate));
                }
                break;
            case 3:
                onMeasureSelected(MeasureType.EPIQuiz, null);
                break;
            case 4:
                // Opens the URL string resource in whichever app handles ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.epistop_url))));
                break;
        }
    }

    public void forwardToSubmenu(SubmenuType type) {
        // Highlighting applies only while the drugs submenu is the current one.
        if (submenu instanceof DrugsSubmenuFragment) {
            ((DrugsSubmenuFragment) submenu).highlight(type);
        }
    }

    public String getSinceDate() {
        return sinceDate;
    }

    public int getYear() {
        return year;
    }

    void showMonthTitle(int month, int year) {
        // The stored pair makes getYear and the year passed to the menstruation screen follow the
        // month shown.
        this.month = month;
        this.year = year;
        Calendar cal = Calendar.getInstance();
        // Calendar months are 0-based, so month 3 is set as 2; fixing the day at 1 keeps a 31st
        // from rolling into the next month.
        cal.set(year, month - 1, 1);
        // The flags give month and year without the day, formatted for the device locale.
        monthTitle.setText(DateUtils.formatDateTime(this, cal.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR));
    }

    void applySinceDate(Date date) {
        // Same "date 00:00" form as in onCreate, so every reader of sinceDate sees one format.
        sinceDate = DateTimeUtils.formatIsoDate(date) + " 00:00";
        // The chosen day becomes the calendar's single selected date.
        calendarFragment.setSelectedDates(date, date);
        // The new date goes to the content fragment if its type takes one; other screens keep the
        // since-date they were created with until replaced.
        if (content instanceof MyDataFragment) {
            ((MyDataFragment) content).setSinceDate(sinceDate);
        } else if (content instanceof PatientRecordsFragment) {
            ((PatientRecordsFragment) content).filterBySinceDate(sinceDate);
        } else if (content instanceof MeasureListFragment) {
            ((MeasureListFragment) content).setSinceDate(sinceDate);
        } else if (content instanceof ReminderListFragment) {
            ((ReminderListFragment) content).setSinceDate(sinceDate);
        } else if (content instanceof GlycoListFragment) {
            ((GlycoListFragment) content).setSinceDate(sinceDate);
        } else if (content instanceof CardioListFragment) {
            ((CardioListFragment) content).setSinceDate(sinceDate);
        } else if (content instanceof UroFragment) {
            ((UroFragment) content).setSinceDate(sinceDate);
        } else if (content instanceof EpiCalendarFragment) {
            ((EpiCalendarFragment) content).setSinceDate(sinceDate);
        } else if (content instanceof QuizListFragment) {
            ((QuizListFragment) content).setSinceDate(sinceDate);
        } else if (content instanceof RecordListFragment) {
            ((RecordListFragment) content).setSinceDate(sinceDate);
        } else if (content instanceof TecfideraCalendarFragment) {
            ((TecfideraCalendarFragment) content).setSinceDate(sinceDate);
        }
        // The report adapter is updated even while its list is hidden, because it outlives tab
        // changes.
        if (medRepAdapter != null) {
            medRepAdapter.setFilter(sinceDate);
        }
        // Redraws the calendar so the new selection is shown.
        refreshCalendar();
    }

    public void refreshCalendar() {
        calendarFragment.refreshView();
    }

    @Override
    public void setDate(int year, int month, int day) {
        Date date = DateTimeUtils.createDate(year, month, day);
        // Moves the calendar to the picked month before the selection is applied.
        calendarFragment.moveToDate(date);
        applySinceDate(date);
    }

    @Override
    public void onPatientDataChanged() {
        // The header is refreshed every time, the details only while MyDataFragment is shown.
        patientSummaryFragment.showPatientHeader();
        if (content instanceof MyDataFragment) {
            ((MyDataFragment) content).showPatientDetails();
        }
    }

    @Override
    public void notifyDrugDataChanged() {
        if (content instanceof PatientRecordsFragment) {
            ((PatientRecordsFragment) content).refreshDrugsList();
        }
        // Drug, vaccination and allergy changes also refresh the MyData quick view and the
        // calendar.
        refreshQuickView();
    }

    @Override
    public void onVaccinationDataChanged() {
        if (content instanceof PatientRecordsFragment) {
            ((PatientRecordsFragment) content).refreshVaccinationsList();
        }
        refreshQuickView();
    }

    @Override
    public void onAllergyDataChanged() {
        if (content instanceof PatientRecordsFragment) {
            ((PatientRecordsFragment) content).refreshAllergiesList();
        }
        refreshQuickView();
    }

    @Override
    public void onRemindersSaved() {
        // Whichever reminder list is showing is refreshed, then refresh() updates a record list if
        // that is the content.
        if (content instanceof PatientRecordsFragment) {
            ((PatientRecordsFragment) content).refreshRemindersList();
        } else if (content instanceof ReminderListFragment) {
            ((ReminderListFragment) content).refreshList();
        } else if (content instanceof MyDataFragment) {
            ((MyDataFragment) content).refreshReminders();
        }
        refresh();
    }

    private void refreshQuickView() {
        // The quick view is updated only while MyDataFragment is shown, but the calendar is
        // redrawn every time.
        if (content instanceof MyDataFragment) {
            ((MyDataFragment) content).refreshQuickView();
        }
        refreshCalendar();
    }

    @Override
    public void onMedRepDataChanged() {
        // Null until the medical-report tab has been opened once.
        if (medRepAdapter != null) {
            medRepAdapter.notifyDataSetChanged();
        }
        refreshQuickView();
    }

    @Override
    public void onBmiDataChanged() {
        if (content instanceof MeasureListFragment) {
            ((MeasureListFragment) content).refreshList();
        }
        refreshQuickView();
    }

    @Override
    public void onBookmarkDataChanged() {
        if (content instanceof BookmarksFragment) {
            ((BookmarksFragment) content).refreshList();
        }
    }

    @Override
    public void onGlycoDataChanged() {
        if (content instanceof GlycoListFragment) {
            ((GlycoListFragment) content).refreshList();
        }
        refreshQuickView();
    }

    @Override
    public void notifyCardioDataChanged() {
        if (content instanceof CardioListFragment) {
            ((CardioListFragment) content).refreshList();
        }
        refreshQuickView();
    }

    /**
     * Alarm, physician, insurance, quiz and range changes refresh only their own list, and only
     * while it is the content; no other screen or the calendar is touched.
     */
    @Override
    public void onAlarmDataChanged() {
        if (content instanceof AlarmListFragment) {
            ((AlarmListFragment) content).refreshList();
        }
    }

    @Override
    public void onPhysicianDataChanged() {
        if (content instanceof PhysicianListFragment) {
            ((PhysicianListFragment) content).refreshList();
        }
    }

    @Override
    public void onInsuranceDataChanged() {
        if (content instanceof InsuranceListFragment) {
            ((InsuranceListFragment) content).refreshList();
        }
    }

    @Override
    public void onEpiQuizDataChanged() {
        if (content instanceof QuizListFragment) {
            ((QuizListFragment) content).refresh();
        }
    }

    @Override
    public void onRangeSaved() {
        if (content instanceof EpiCalendarFragment) {
            ((EpiCalendarFragment) content).refresh();
        }
    }

    @Override
    public void onTecfideraDataChanged() {
        if (content instanceof TecfideraCalendarFragment) {
            ((TecfideraCalendarFragment) content).refreshCalendar();
        }
    }

    @Override
    public void refresh() {
        if (content instanceof RecordListFragment) {
            ((RecordListFragment) content).refreshList();
        }
    }

    @Override
    public void onMenstruationDataChanged() {
        // Uses the stored reference rather than content; showContent and showMedRepList clear it
        // when the screen changes.
        if (menstruationFragment != null) {
            menstruationFragment.refreshList();
        }
    }
}
