package com.b2f.patientsdiary.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.Time;
import android.util.Log;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.ReminderNotifyService;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Instances share the static dateCounts map, so counts loaded through one DiaryDao are seen and
 * adjusted by every other instance in the process; the database handle, helper, context and
 * quickViewEntry are per instance.
 */
public class DiaryDao {

    /**
     * Each method that queries or writes through this field first reassigns it from
     * helper.getWritableDatabase(), so no method relies on a handle left by an earlier call.
     */
    private SQLiteDatabase database;
    private DatabaseHelper helper;
    /**
     * Used to start ReminderNotifyService, to read string and array resources, and to locate photo
     * and attachment files under the app's external files directory.
     */
    private Context context;

    // Map containing ((String)Date : (Integer)Count) values entries used to decorate calendar class
    // counts quick view records and reminder tasks per date
    private static Map dateCounts;

    // Quick view entry (result from insert/update)
    private Map quickViewEntry;

    public DiaryDao(Context context, DatabaseHelper helper) {
        this.context = context;
        this.helper = helper;
    }

    /**
     * With the map null, every insert, update and delete path skips its count adjustment until
     * loadDateCounts builds a new map, and getDateCount reports 0 for every day.
     */
    public void clearDateCounts(){
        dateCounts = null;
    }

    /**
     * Rebuilds dateCounts from scratch for one patient. It first stores one entry per distinct
     * quickView date with that date's row count, then adds reminderTask counts on top, keyed by
     * day. Counts loaded earlier for any other patient are dropped together with the old map,
     * because the static field is replaced rather than cleared.
     */
    public void loadDateCounts(int patientId){
        Cursor cursorDate;
        int count;
        String date;

        dateCounts = new HashMap();
        String[] selectionArgs = { String.valueOf(patientId) };
        database = helper.getWritableDatabase();
        // Each distinct date text among the patient's quickView rows becomes a key, with its
        // number of rows as the value.
        cursorDate = database.rawQuery("SELECT date, COUNT(date) FROM quickView WHERE patient = ? GROUP BY date", selectionArgs);
        try{
            while( cursorDate.moveToNext() ){
                dateCounts.put(cursorDate.getString(0), cursorDate.getInt(1));
            }
        }
        finally{cursorDate.close();}

        // reminderTask rows are grouped by their full startDate text, time included, so one day
        // can come back as several groups that the loop below folds together. Example: two tasks
        // at 08:00 and one at 20:00 on the same day arrive as groups of 2 and 1, and that day's
        // entry grows by 3 on top of any quickView count.
        cursorDate = database.rawQuery("SELECT startDate, COUNT(startDate) FROM reminderTask WHERE patient = ? GROUP BY startDate", selectionArgs);
        try{
            while( cursorDate.moveToNext() ){
                // Keeps only the text before the first whitespace, which is the yyyy-MM-dd day of
                // the 'yyyy-MM-dd HH:mm' value that addReminderTask writes.
                date = cursorDate.getString(0).split("\\s+")[0];
                count = cursorDate.getInt(1);
                if (dateCounts.containsKey(date))
                    dateCounts.put(date, (int)dateCounts.get(date) + count);
                else
                    dateCounts.put(date, count);
            }
        }
        finally{cursorDate.close();}
    }

    /**
     * Expands one reminder into reminderTask rows, one per occurrence from dateBegin up to and
     * including dateEnd, then asks ReminderNotifyService to cancel and refresh. Every value in
     * record must be a String, and id and patient must parse as integers; id must be the saved
     * reminder's row id, which insertReminder and replaceReminderTasks add before they call. An
     * inactive reminder, or one with an empty begin, end or repeat value, writes nothing and
     * starts no service.
     */
    public void generateReminderTasks(Map record){
        Calendar dateStart, dateEnd;
        int reminderId = Integer.valueOf(((String) record.get("id")));
        int patientId = Integer.valueOf(((String) record.get("patient")));
        // Boolean.valueOf gives true only for the text 'true' in any letter case, so a missing or
        // different value counts as inactive.
        boolean active = Boolean.valueOf(((String) record.get("active")));
        if (active){
            String dateBegin = (String) record.get("dateBegin");
            String dateEnd_ = (String) record.get("dateEnd");
            String repeating = (String) record.get("repeating");
            String special = (String) record.get("special");
            String successive_reminders = (String) record.get("successive_reminders");
            String successive_delay = (String) record.get("successive_delay");
                    // Both dates must carry a time part, because parseDateTime splits on
                    // whitespace and reads the second piece.
                    if (!dateBegin.isEmpty() && !dateEnd_.isEmpty() && !repeating.isEmpty())
                    {
                            dateStart = parseDateTime(dateBegin);
                            dateEnd = parseDateTime(dateEnd_);
                            if (dateStart != null && dateEnd != null) {
                                // 0 single, 1 daily, 2 weekly, 3 monthly, 4 yearly
                                switch (Integer.valueOf(repeating)) {
                                    case 0:
                                        // The single case stores only the start occurrence;
                                        // dateEnd still has to be non-empty and parse, but it
                                        // bounds nothing here.
                                        addReminderTask(reminderId, patientId, dateStart, special, successive_reminders, successive_delay);
                                        break;
                                    case 1:
                                        // The bound is inclusive, so an occurrence exactly at
                                        // dateEnd is still stored. Example: a begin at 09:00 and
                                        // an end at 08:00 three days later give three daily tasks,
                                        // because the fourth step lands at 09:00, after the end.
                                        while (dateStart.before(dateEnd) || dateStart.equals(dateEnd)) {
                                            addReminderTask(reminderId, patientId, dateStart, special, successive_reminders, successive_delay);
                                            dateStart.add(Calendar.DAY_OF_MONTH, 1);
                                        }
                                        break;
                                    case 2:
                                        while (dateStart.before(dateEnd) || dateStart.equals(dateEnd)) {
                                            addReminderTask(reminderId, patientId, dateStart, special, successive_reminders, successive_delay);
                                            // Seven days per step; if the end is less than a week
                                            // after the start, only the start occurrence is
                                            // stored.
                                            dateStart.add(Calendar.DAY_OF_MONTH, 7);
                                        }
                                        break;
                                    case 3:
                                        while (dateStart.before(dateEnd) || dateStart.equals(dateEnd)) {
                                            addReminderTask(reminderId, patientId, dateStart, special, successive_reminders, successive_delay);
                                            // Calendar.add clamps to the length of the target
                                            // month, and the clamped day then carries forward.
                                            // Example: a start on the 31st before a 30-day month
                                            // gives the 31st, then the 30th, and the 30th or
                                            // earlier in every later month.
                                            dateStart.add(Calendar.MONTH, 1);
                                        }
                                        break;
                                    case 4:
                                        while (dateStart.before(dateEnd) || dateStart.equals(dateEnd)) {
                                            addReminderTask(reminderId, patientId, dateStart, special, successive_reminders, successive_delay);
                                            // A start on the leap day moves to the 28th of
                                            // February in the next year and stays on the 28th
                                            // after that, because each step adds to the already
                                            // clamped date.
                                            dateStart.add(Calendar.YEAR, 1);
                                        }
                                        break;
                                    // An unknown numeric repeat code stores no rows, but the
                                    // service requests below are still sent, because they only
                                    // depend on both dates parsing.
                                    default:
                                        break;
                                }
                                // Sent only after every task row is written, so the refresh can
                                // read them; CANCEL_AM is started first and REFRESH_REMINDERS
                                // second, each in its own Intent.
                                Intent notify = new Intent(context, ReminderNotifyService.class);
                                notify.setAction("CANCEL_AM");
                                context.startService(notify);
                                notify = new Intent(context, ReminderNotifyService.class);
                                notify.setAction("REFRESH_REMINDERS");
                                context.startService(notify);
                            }
                     }
        }
    }

    /**
     * Parses 'yyyy-MM-dd HH:mm' text into a Calendar in the default time zone and locale,
     * subtracting 1 from the month because Calendar months start at 0. It returns null only for
     * the empty string; text without a whitespace-separated time part makes the [1] index throw.
     * Seconds and milliseconds are never set, so they keep the values of the moment getInstance
     * ran.
     */
    public Calendar parseDateTime(String dateTime){
        if (dateTime.isEmpty()) return null;
        String[] dateTimeArray = dateTime.split("\\s+");
        String[] date = dateTimeArray[0].split("-");
        String[] time = dateTimeArray[1].split(":");
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
      calendar.set(Integer.valueOf(date[0]), Integer.valueOf(date[1]) - 1, Integer.valueOf(date[2]), Integer.valueOf(time[0]), Integer.valueOf(time[1]));
      return calendar;
    }

    /**
     * Returns the calendar day after the given date-and-time text as bare 'yyyy-MM-dd', or '' for
     * empty input. Callers use it as an upper bound: any 'yyyy-MM-dd ...' text of the given day
     * sorts below the next day's bare text. Example: input on the 31st of a 31-day month returns
     * the 1st of the next month, because Calendar.add rolls the month over.
     */
    public String nextDate(String date){
        String nextDate = "";
        Calendar calendar = parseDateTime(date);
        if (calendar != null){
            calendar.add(Calendar.DATE, 1);
            Time time = new Time();
            // Time.set takes second, minute, hour, monthDay, month and year in that order. The
            // 0-based Calendar month passes straight through because Time months are 0-based too,
            // and %F prints yyyy-MM-dd.
            time.set(0, 0, 0, calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
            nextDate = time.format("%F");
        }
        return nextDate;
    }

    /**
     * Works like nextDate but one day back, so input on the 1st of a month gives the last day of
     * the previous month. Callers use it with a strict '>' so that the given day itself is
     * included.
     */
    public String previousDate(String date){
        String prevDate = "";
        Calendar calendar = parseDateTime(date);
        if (calendar != null){
            calendar.add(Calendar.DATE, -1);
            Time time = new Time();
            time.set(0, 0, 0, calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
            prevDate = time.format("%F");
        }
        return prevDate;
    }

    // Stores a single reminder task for the given start date
    private void addReminderTask(int reminderId, int patientId, Calendar dateStart, String special, String successive_reminders, String successive_delay)
    {
        // Every value goes in as a String, because insertRecord casts each map value to String
        // before building ContentValues.
        Map reminder = new HashMap<String, String>();

        reminder.put("reminderId", String.valueOf(reminderId));

        reminder.put("patient", String.valueOf(patientId));
            reminder.put("special", special);
            reminder.put("successive_reminders", successive_reminders);
            reminder.put("successive_delay", successive_delay);
        Time time = new Time();
        // Seconds are forced to 0 and the occurrence is formatted to the minute; this 'yyyy-MM-dd
        // HH:mm' text is what loadDateCounts and deleteReminderTasks split and what
        // findNextReminderTaskId compares against.
        time.set(0, dateStart.get(Calendar.MINUTE), dateStart.get(Calendar.HOUR_OF_DAY), dateStart.get(Calendar.DATE), dateStart.get(Calendar.MONTH), dateStart.get(Calendar.YEAR));
        reminder.put("startDate", time.format("%F %R"));
        // insertReminderTask also adds this occurrence's day to dateCounts when counts are loaded.
        insertReminderTask(reminder);
    }

    /**
     * Regenerates a reminder's tasks after an edit: the old rows and their day counts are removed
     * first, then generation runs from the edited values. The id is written into the caller's map
     * because generateReminderTasks reads it there, and the map must also carry patient as integer
     * text. If the edited reminder is inactive, only the deletion happens.
     */
    private void replaceReminderTasks(int reminderId, Map record){
        deleteReminderTasks(reminderId);
        record.put("id", String.valueOf(reminderId));
        generateReminderTasks(record);
    }

    // Is called to compose quick view entry
    private Map buildQuickViewEntry(String table, int parentId, Map record){
        // Maps a record to its quickView summary according to the table name: type is the
        // RecordType text, date, info and note come from table-specific fields, and parentId is
        // the record's row id. Tables without a branch return null, which is how insertRecord and
        // updateRecord tell that a table has no summary. A field missing from record becomes null
        // in the entry, except where split is called on it, which needs the field to be present.
        Map quickView = new HashMap();
        String id = String.valueOf(parentId), type = "", date = "", info = "", note = "";
        if ( table.equals("drug") ) {
            type = RecordType.Drug.toString();
            date = (String) record.get("usageBegin");
            info = (String) record.get("name");
            note = (String) record.get("note");
        }else if ( table.equals("vaccination") ) {
            type = RecordType.Vaccination.toString();
            date = (String) record.get("dateApplication");
            info = (String) record.get("name");
            note = (String) record.get("note");
        }else if ( table.equals("allergy") ) {
            type = RecordType.Allergy.toString();
            date = (String) record.get("dateBegin");
            info = (String) record.get("name");
            note = (String) record.get("note");
        }else if ( table.equals("measurement") ) {
            // Measurement summaries copy no info text, so info stays ''.
            type = RecordType.BMI.toString();
            date = (String) record.get("date");
            note = (String) record.get("note");
        }else if ( table.equals("OvulationCalendar") ) {
            type = RecordType.Menstruation.toString();
            date = (String) record.get("date");
            info = (String) record.get("state");
            note = (String) record.get("note");
        }else if ( table.equals("EPICalendar") ) {
            type = RecordType.EPI.toString();
            // Only the text before the first whitespace is kept, so dateBegin's time does not
            // reach the summary date.
            date = ((String) record.get("dateBegin")).split("\\s+")[0];
            info = (String) record.get("type");
            note = (String) record.get("note");
        }else if ( table.equals("EPIQuiz") ) {
            type = RecordType.EPIQuiz.toString();
            // Quiz summaries copy neither info nor note; both stay ''.
            date = (String) record.get("date");
        }else if ( table.equals("MedicalReport") ) {
            type = RecordType.MedRep.toString();
            date = (String) record.get("date");
            info = (String) record.get("name");
            note = (String) record.get("note");
        }else if ( table.equals("log") ) {
            type = RecordType.Log.toString();
            // The log date carries a time; only the day is kept, as for EPI.
            date = ((String) record.get("date")).split("\\s+")[0];
            // info reads ' (name): to_c' with a leading space; for a name X and to_c Y it becomes
            // ' (X): Y'.
            info = " ("+((String) record.get("name"))+"): "+((String) record.get("to_c"));
            note = (String) record.get("note");
        }else if ( table.equals("VoidingDiary") ) {
            type = RecordType.URO.toString();
            date = ((String) record.get("date")).split("\\s+")[0];
            note = (String) record.get("note");
        }else if ( table.equals("glyco") ) {
            type = RecordType.Glyco.toString();
            date = (String) record.get("date");
            note = (String) record.get("note");
        }else if ( table.equals("cardio") ) {
            type = RecordType.Cardio.toString();
            date = (String) record.get("date");
            note = (String) record.get("note");
        }else if ( table.equals("rs") ) {
            type = RecordType.RS.toString();
            // rs records keep their time in datetime, and only the day part goes into the summary
            // date.
            date = ((String) record.get("datetime")).split("\\s+")[0];
            note = (String) record.get("note");
        }else if ( table.equals("rs_tecfidera") ) {
            type = RecordType.RS_TECFIDERA.toString();
            date = ((String) record.get("datetime")).split("\\s+")[0];
            note = (String) record.get("note");
        }
        else return null;

            // The keys must match quickView column names, because insertRecord and updateRecord
            // copy this map into ContentValues unchanged; insertRecord adds patient itself.
            quickView.put("parentId", id);
            quickView.put("type", type);
            quickView.put("date", date);
            quickView.put("info", info);
            quickView.put("note", note);
            return quickView;
    }

    // Called on delete
    private void removeQuickViewEntry(RecordType type, int parentId){
        long quickViewId;
        String[] args = { String.valueOf(type), String.valueOf(parentId) };
        // The stored summary row is looked up first so that the date decremented is the one saved
        // in quickView, not one from the record. A matching row must exist, because
        // findQuickViewId parses the id it finds.
        quickViewId = findQuickViewId(String.valueOf(parentId), String.valueOf(type));
        // Remove from date counts
        String date = (String) getQuickView((int)quickViewId).get("date");
        // When counts are loaded, the day must already be a key. A day whose count reaches 0 is
        // removed from the map, so getDateCount and containsKey both treat it as empty.
        if (dateCounts != null){
            int dateEntries = ((int)dateCounts.get(date)) - 1;
            if (dateEntries == 0)
                dateCounts.remove(date);
            else
                dateCounts.put(date, dateEntries);
        }

        // deleteRecord has no branch for 'quickView', so this call deletes the summary without
        // coming back here.
        deleteRecord("quickView", "type = ? AND parentId = ?", args);
    }


    // Parses a bracketed, comma separated list such as "[1, 2, 3]"
    public String[] parseIdList(String idList){
        // Input of length 2 or less, such as '[]', gives an empty array. Otherwise the first and
        // last characters are dropped, whatever they are, and every space is removed: '[1, 2, 3]'
        // becomes '1,2,3' and splits into three id strings.
        if (idList.length() > 2) {
            idList = idList.substring(1, idList.length()-1).replace(" ", "");
            return idList.split(",");
        }
        else return new String[]{};
    }

    /**
     * Returns one String per row in cursor order. With several columns the values are joined by
     * single spaces in column order, so columns {id, startDate} give '5 <startDate text>'. A null
     * column value is concatenated as the text 'null', even when only one column is read.
     */
    private List queryRows(String[] columns, String table, String selection, String[] selectionArgs, String sortOrder) {
        database = helper.getWritableDatabase();
        Cursor cursor = database.query(table, columns, selection, selectionArgs, null, null, sortOrder);
        List ids = new ArrayList();
        try{
            while(cursor.moveToNext()){
                String id = "";
                for (int i=0; i<columns.length-1; i++)
                    id = id + cursor.getString(cursor.getColumnIndex(columns[i])) + " ";
                id = id + cursor.getString(cursor.getColumnIndex(columns[columns.length-1]));
                ids.add(id);
            }
        }finally{cursor.close();}
        return ids;
    }

    /**
     * Returns the first column of the first row as an int, or -1 when nothing matches. Without a
     * sort order, the first row in unsorted query order wins when several rows match.
     */
    private int queryFirstId(String[] columns, String table, String selection, String[] selectionArgs) {
        database = helper.getWritableDatabase();
        Cursor cursor = database.query(table, columns, selection, selectionArgs, null, null, null);
        int id = -1;
        try{
            if (cursor.getCount() > 0){
                cursor.moveToFirst();
                id = cursor.getInt(cursor.getColumnIndex(columns[0]));
            }
            }finally{cursor.close();}
        return id;
    }

    /**
     * sortOrder does not change the count; it lets callers repeat the exact query of their paired
     * id-at-position method.
     */
    private int countRows(String[] columns, String table, String selection, String[] selectionArgs, String sortOrder) {
        int count;
        database = helper.getWritableDatabase();
        Cursor cursor = database.query(table, columns, selection, selectionArgs, null, null, sortOrder);
        try{
            count = cursor.getCount();}
            finally
            {cursor.close();}
        return count;
    }

    /**
     * Counts the rows a raw SQL statement returns; its ORDER BY does not change the count.
     */
    private int countRawRows(String sql, String[] selectionArgs) {
        int count;
        database = helper.getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        try {
            count = cursor.getCount();}
        finally
        {cursor.close();}
        return count;
    }

    /**
     * Returns the first column of the row at position in the sorted result, or -1 when no rows
     * match. The result of moveToPosition is not checked, so position must lie between 0 and count
     * minus 1; list code pairs this method with a count method built on the same selection.
     */
    private int queryIdAtPosition(String[] columns, String table, int position, String selection, String[] selectionArgs, String sortOrder){
        int id=-1;
        database = helper.getWritableDatabase();
        Cursor cursor = database.query(table, columns, selection, selectionArgs, null, null, sortOrder);
        try{
            if (cursor.getCount() > 0){
                cursor.moveToPosition(position);
                id = cursor.getInt(cursor.getColumnIndex(columns[0]));
            }
        }finally{cursor.close();}
        return id;
    }

    /**
     * Raw-SQL version of queryIdAtPosition; the id is read from the statement's first result
     * column, whatever its name, and position must again be below the row count.
     */
    private int rawIdAtPosition(String rawString, String[] selectionArgs, int position){
        database = helper.getWritableDatabase();
        int id = -1;
        Cursor cursor = database.rawQuery(rawString, selectionArgs);
        try {
            if (cursor.getCount() > 0){
            cursor.moveToPosition(position);
                    id = cursor.getInt(cursor.getColumnIndex(cursor.getColumnNames()[0]));
            }
        }
        finally{cursor.close();}
        return id;
    }

    /**
     * String version of queryIdAtPosition; returns '' when no rows match, and position must be
     * below the row count.
     */
    private String queryStringAtPosition(String[] columns, String table, int position, String selection, String[] selectionArgs, String sortOrder){
        String result="";
        database = helper.getWritableDatabase();
        Cursor cursor = database.query(table, columns, selection, selectionArgs, null, null, sortOrder);
        try{
            if (cursor.getCount() > 0){
                cursor.moveToPosition(position);
                result = cursor.getString(cursor.getColumnIndex(columns[0]));
            }
        }finally{cursor.close();}
        return result;
    }

    /**
     * Reads targetColumn from the first matching row, or returns '' when nothing matches.
     * targetColumn must be one of columns, otherwise getColumnIndex gives -1. Callers that parse
     * the result, such as findQuickViewId and reminderIdOfTask, depend on a row existing.
     */
    public String queryStringColumn(String table, String targetColumn, String columns[], String selection, String selectionArgs[]) {
        String result="";
        database = helper.getWritableDatabase();
        Cursor cursor = database.query(table, columns, selection, selectionArgs, null, null, null);
        try{
            if (cursor.getCount() > 0){
                cursor.moveToFirst();//when one value is expected
                result = cursor.getString(cursor.getColumnIndex(targetColumn));
            }
        }finally{cursor.close();}
        return result;
    }

    // Performs the actual saving
    private long insertRecord(String table, Map map_record){
        // Every key and value in map_record must be a String, because each is cast before it goes
        // into ContentValues; the keys are used as column names exactly as given.
        database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        for(Object o : map_record.entrySet()) {
            Map.Entry pair = (Map.Entry)o;
            values.put((String) pair.getKey(), (String) pair.getValue());
        }
        // Placing record to corresponding table
        long id = database.insert(table, null, values);

        // The summary is built from a copy of the caller's map, with the new row id as parentId.
        // SQLiteDatabase.insert returns -1 when no row is written, and that -1 would then be used
        // as parentId.
        quickViewEntry =  buildQuickViewEntry(table, (int)id, new HashMap(map_record));
        // Also saving info about record into quickView table
        if (quickViewEntry != null) {
            // patient is copied from the record's own values; a record saved without a patient key
            // gives its summary row a null patient.
            String patient =  values.getAsString("patient");
            values = new ContentValues();
            for (Object o : quickViewEntry.entrySet()) {
                Map.Entry pair = (Map.Entry) o;
                values.put((String) pair.getKey(), (String) pair.getValue());
            }
            values.put("patient", patient);
            database.insert("quickView", null,  values);

            // Increase date counts
            String date = (String) quickViewEntry.get("date");
            // When counts are not loaded, nothing is adjusted here; a later loadDateCounts reads
            // the new summary from the table.
            if (dateCounts != null) {
                if (dateCounts.containsKey(date))
                    dateCounts.put(date, (int)dateCounts.get(date) + 1);
                else
                    dateCounts.put(date, 1);
            }
        }

        // The new row id is returned so that insertReminder, insertMedicalReport and
        // insertEpiCalendar can link dependent rows to it.
        return id;
    }

    /**
     * Updates the rows that match selection and keeps the record's quickView summary and
     * dateCounts in step. The order is: read the old summary's stored date and decrement it,
     * update the record, rebuild the summary from map_record, increment the new date and rewrite
     * the summary row.
     */
    private void updateRecord(String table, Map map_record, String selection, String[] selectionArgs){
        database = helper.getWritableDatabase();
        // selectionArgs[0] is taken as the record id and parsed with Integer.valueOf on every
        // call, so it must be integer text even for tables without a summary, such as the patient
        // id deactivateAlarms passes.
        String parentId = selectionArgs[0];

        ContentValues values = new ContentValues();
        for(Object o : map_record.entrySet()) {
            Map.Entry pair = (Map.Entry)o;
            values.put((String) pair.getKey(), (String) pair.getValue());
        }

        // Decrease date counts
        quickViewEntry = buildQuickViewEntry(table, Integer.valueOf(parentId), map_record);
        if (quickViewEntry != null) {
            // The entry built just above supplies only the type; the stored summary row for this
            // parentId and type must exist, and its date is the one decremented.
            long quickViewId = findQuickViewId(parentId, (String) quickViewEntry.get("type"));
            quickViewEntry = getQuickView((int) quickViewId);
            String date = (String) quickViewEntry.get("date");
            if (dateCounts != null) {
                int dateEntries = ((int) dateCounts.get(date)) - 1;
                if (dateEntries == 0)
                    dateCounts.remove(date);
                else
                    dateCounts.put(date, dateEntries);
            }
        }

        database.update(table, values, selection, selectionArgs);

        // Rebuilt from the new values, so map_record must hold every field this table's summary
        // reads; a partial map writes null into those summary columns, and a missing field that
        // the builder splits makes it throw.
        quickViewEntry = buildQuickViewEntry(table, Integer.valueOf(parentId), map_record);
        if (quickViewEntry != null){
            long quickViewId = findQuickViewId(parentId, (String) quickViewEntry.get("type"));
            // values2 has no patient key, so the summary keeps the patient it was inserted with.
            String[] selectionArgs2 = { String.valueOf((int) quickViewId) };

            ContentValues values2 = new ContentValues();
            for(Object o : quickViewEntry.entrySet()) {
                Map.Entry pair = (Map.Entry)o;
                values2.put((String) pair.getKey(), (String) pair.getValue());
            }

            // Increase date counts
            String date = (String) quickViewEntry.get("date");
            if (dateCounts != null) {
                if (dateCounts.containsKey(date))
                    dateCounts.put(date, (int) dateCounts.get(date) + 1);
                else
                    dateCounts.put(date, 1);
            }

            database.update("quickView", values2, "id = ?", selectionArgs2);
        }
    }

    /**
     * Returns the quickView id for a record id and type; Long.valueOf needs a matching row,
     * because with no row the looked-up text is ''.
     */
    private long findQuickViewId(String parentId, String type){
        String[] columns = {"id","parentId","type"}, selectionArgs = { parentId, type };
        String quickViewId = queryStringColumn("quickView", "id", columns, "parentId = ? AND type = ?", selectionArgs);
        return Long.valueOf(quickViewId);
    }

    /**
     * Deletes the rows that match selection, first removing the summary row and day count for
     * tables that have a summary; for those tables selectionArgs[0] must be the record's integer
     * id. OvulationCalendar has no branch here, so deleteOvulationDay and
     * deleteOvulationDaysInYear remove its summaries before they call this.
     */
    private void deleteRecord(String table, String selection, String[] selectionArgs){
        database = helper.getWritableDatabase();
        if (table.equals("drug")){
            removeQuickViewEntry(RecordType.Drug, Integer.valueOf(selectionArgs[0]));
        }else if (table.equals("vaccination")) {
            removeQuickViewEntry(RecordType.Vaccination, Integer.valueOf(selectionArgs[0]));
        }else if (table.equals("allergy")) {
            removeQuickViewEntry(RecordType.Allergy, Integer.valueOf(selectionArgs[0]));
        }else if (table.equals("measurement")){
            removeQuickViewEntry(RecordType.BMI, Integer.valueOf(selectionArgs[0]));
        }else if (table.equals("EPICalendar")){
            removeQuickViewEntry(RecordType.EPI, Integer.valueOf(selectionArgs[0]));
        }else if (table.equals("EPIQuiz")){
            removeQuickViewEntry(RecordType.EPIQuiz, Integer.valueOf(selectionArgs[0]));
        }else if (table.equals("MedicalReport")){
            removeQuickViewEntry(RecordType.MedRep, Integer.valueOf(selectionArgs[0]));
        }else if (table.equals("log")){
            removeQuickViewEntry(RecordType.Log, Integer.valueOf(selectionArgs[0]));
        }else if (table.equals("VoidingDiary")){
            removeQuickViewEntry(RecordType.URO, Integer.valueOf(selectionArgs[0]));
        }else if (table.equals("glyco")){
            removeQuickViewEntry(RecordType.Glyco, Integer.valueOf(selectionArgs[0]));
        }else if (table.equals("cardio")){
            removeQuickViewEntry(RecordType.Cardio, Integer.valueOf(selectionArgs[0]));
        }else if (table.equals("rs")){
            removeQuickViewEntry(RecordType.RS, Integer.valueOf(selectionArgs[0]));
        }else if (table.equals("rs_tecfidera")){
            removeQuickViewEntry(RecordType.RS_TECFIDERA, Integer.valueOf(selectionArgs[0]));
        }
        // The record is deleted only after its summary is handled, since removeQuickViewEntry
        // reads the summary's stored date first.
        database.delete(table, selection, selectionArgs);
    }

    // Requests a single row from a table
    private Map queryRowMap(String table, String[] columns, String selection, String[] selectionArgs) {
        int columnsCount;
        Map properties = new HashMap<String, String>();
        database = helper.getWritableDatabase();

        Cursor cursor = database.query(table, columns, selection, selectionArgs, null, null, null);
        try{
            cursor.moveToFirst();
            // Returns a map from column name to String value for the first matching row, or an
            // empty map when nothing matches; callers that read keys from an empty map get null.
            if (cursor.getCount() > 0){
                columnsCount = cursor.getColumnCount();
                for (int i=0; i<columnsCount; i++)
                    properties.put(cursor.getColumnName(i), cursor.getString(i));
            }
        }finally{cursor.close();}
        return properties;
    }
    /**
     * Looks up columns[0] for each id in a '[a, b]' list and joins the results with ', '; '[3, 7]'
     * gives the value for 3, then ', ', then the value for 7, and an id with no row adds ''. The
     * list must hold at least one id, because the last element is read outside the loop.
     */
    private String queryIdsJoined(String ids, String table, String[] columns, String selection){
        String[] selectionArgs;
        String result = "";
        String[] idList = parseIdList(ids);
        for (int i=0; i<idList.length-1;i++) {
            selectionArgs = new String[]{ String.valueOf(idList[i]) };
            result = result+queryStringColumn(table, columns[0], columns, selection, selectionArgs)+", ";
        }
        selectionArgs = new String[]{ String.valueOf(idList[idList.length-1]) };
        result = result+queryStringColumn(table, columns[0], columns, selection, selectionArgs);
        return result;
    }

    /**
     * Returns the 0-based index of id in the unsorted query result, or -1 if it is absent. The
     * order matches queryIdAtPosition with the same table and selection and no sort, as doctorIdAt
     * and insuranceIdAt use, so a position found here leads back to the same row.
     */
    private int findPositionOf(int id, String table, String[] columns, String selection, String[] selectionArgs){
        int position=0;
        database = helper.getWritableDatabase();
        Cursor cursor = database.query(table, columns, selection, selectionArgs, null, null, null);
        try{
            while(cursor.moveToNext()) {
                if (id == Integer.valueOf(cursor. getString(cursor.getColumnIndex(columns[0]))))
                    return position;
                position++;
            }
        }finally{cursor.close();}
        return -1;
    }

    /**
     * One String per insurance row in table order, duplicates included.
     */
    public List listInsuranceNames(){
        String[] columns = {"name"};
        return queryRows(columns, "insurance", null, null, null);
    }

    public List listDrugNames(int patient){
        String[] columns = {"name"};
        String[] selectionArgs = { String.valueOf(patient) };
        // Names of the patient's drugs in table order; the same name can appear more than once.
        return queryRows(columns, "drug", "patient = ?", selectionArgs, null);
    }

    // Full doctor names, prefixed by degree unless it is "(None)"
    public List listDoctorNames(){
        String columns[]={"title","firstName","lastName"};
        database = helper.getWritableDatabase();
        Cursor cursor = database.query("doctors", columns, null, null, null, null, null);
        List doctorNames = new ArrayList();
        // Each doctor's title column holds an index into the degree_aray resource, so every stored
        // title must be a valid index into that array.
        String[] array_spinner = context.getResources().getStringArray(R.array.degree_aray);
        try{
            while(cursor.moveToNext()){
                String name, degree = array_spinner[Integer.valueOf(cursor.getString(cursor.getColumnIndex("title")))];
                String firstName = cursor.getString(cursor.getColumnIndex("firstName"));
                String lastName = cursor.getString(cursor.getColumnIndex("lastName"));
                // '(None)' is the one array entry that is left out of the name. Example: first
                // name A and last name B give 'A B' with that entry, or 'deg A B' with any other
                // entry deg.
                if (degree.equals("(None)")) name = firstName + " " + lastName;
                else name = degree + " " + firstName + " " + lastName;
                doctorNames.add(name);
            }
        }finally{cursor.close();}
        return doctorNames;
    }

    // Full name of a doctor by id
    public String getDoctorName(int id){
        // Uses the same name format as listDoctorNames for one doctor, and returns '' when no
        // doctor has that id.
        String selectionArgs[]={ String.valueOf(id) };
        String columns[]={"title","firstName","lastName"};
        database = helper.getWritableDatabase();
        Cursor cursor = database.query("doctors", columns, "id = ?", selectionArgs, null, null, null);
        String[] array_spinner = context.getResources().getStringArray(R.array.degree_aray);
        try{
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String doctor, degree = array_spinner[Integer.valueOf(cursor.getString(cursor.getColumnIndex("title")))];
                String firstName = cursor.getString(cursor.getColumnIndex("firstName"));
                String lastName = cursor.getString(cursor.getColumnIndex("lastName"));
                if (degree.equals("(None)")) doctor = firstName + " " + lastName;
                else doctor = degree + " " + firstName + " " + lastName;
                return doctor;
            }
        }finally{cursor.close();}
        return "";
    }

    // Finds insurance id based on its name
    public int findInsuranceId(String insName) {
        String[] columns = {"id"}, selectionArgs = { insName };
        // Returns -1 when no insurance has that exact name; if several share it, the first row in
        // table order wins.
        return queryFirstId(columns, "insurance", "name = ?", selectionArgs);
    }

    public int findDrugId(String drugName){
        // No patient filter applies, so drugs of every patient are searched, and the first match
        // in table order wins; -1 when none matches.
        String[] columns = {"id"}, selectionArgs = { drugName };
        return queryFirstId(columns, "drug", "name = ?", selectionArgs);
    }

    // Finds the doctor whose degree and names are all contained in the full name
    public int findDoctorIdByName(String fullName) {
        String degree, firstName, lastName;
        database = helper.getWritableDatabase();
        String columns[]={"id", "title","firstName","lastName"};
        Cursor cursor = database.query("doctors", columns, null, null, null, null, null);
        String[] array_spinner;
        try{
            // Plain substring tests are tried in table order, and the first doctor whose parts all
            // occur anywhere in fullName wins. A fullName that contains an earlier doctor's first
            // and last names as substrings therefore resolves to that earlier row. Returns -1 when
            // no doctor matches.
            while (cursor.moveToNext()){
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                array_spinner = context.getResources().getStringArray(R.array.degree_aray);
                degree = array_spinner[Integer.valueOf(cursor.getString(cursor.getColumnIndex("title")))];
                firstName = cursor.getString(cursor.getColumnIndex("firstName"));
                lastName = cursor.getString(cursor.getColumnIndex("lastName"));
                boolean condition = !degree.equals("(None)");
                if ((condition) ? fullName.contains(degree) && fullName.contains(firstName) && fullName.contains(lastName) : fullName.contains(firstName) && fullName.contains(lastName)){
                    return id;
                }
            }
        }finally{cursor.close();}
        return -1;
    }

    /** PATIENTS **/
    public void insertPatient(Map map_patient){
        // The patient table has no summary mapping, so only the row is written.
        insertRecord("patient", map_patient);
    }

    public Map getPatient(int id) {
        String[] selectionArgs = {String.valueOf(id)};
        return queryRowMap("patient", helper.patientColumns, "id = ?", selectionArgs);
    }

    public void updatePatient(Map map_patient, int parentId) {
        String[] selectionArgs = {String.valueOf(parentId)};
        updateRecord("patient", map_patient, "id = ?", selectionArgs);
    }

    /**
     * Deletion order: the photo file name is read while the patient row still exists, the file
     * under the app's external files directory is removed, every dependent record is deleted one
     * by one, and the patient row goes last.
     */
    public void deletePatient(int id){
        String[] selectionArgs = {String.valueOf(id)};
        String photo = queryStringColumn("patient", "photo", new String[]{"photo"}, "id = ?", selectionArgs);
        if (!photo.isEmpty()){
            File photoFile = new File(context.getExternalFilesDir(null), photo);
            if (photoFile.exists())
                photoFile.delete();
        }

        deletePatientRecords(id);

        deleteRecord("patient", "id = ?", selectionArgs);
    }

    /**
     * Deletes through the per-type delete methods rather than bulk statements, so each record's
     * summary row, day count, attachments, files, reminder tasks or linked ovulation days are
     * handled as in a single delete. Each id list is queried just before its loop, after the
     * earlier loops ran, so a reminder already removed by deleteVaccination, or ovulation days
     * removed by deleteEpiCalendar, are no longer listed when their own table comes up.
     */
    private void deletePatientRecords(int id){
        List result;
        String[] selectionArgs = {String.valueOf(id)}, columns;
        // Delete all patient's records:
        // Each record is being processed individually
        columns = new String[]{"id"};
        result = queryRows(columns, "alarm", "patient = ?", selectionArgs, null);
        for(Object o : result)
            deleteAlarm(Integer.valueOf((String) o));

        columns = new String[]{"id"};
        result = queryRows(columns, "allergy", "patient = ?", selectionArgs, null);
        for(Object o : result)
            deleteAllergy(Integer.valueOf((String) o));

        columns = new String[]{"id"};
        result = queryRows(columns, "drug", "patient = ?", selectionArgs, null);
        for(Object o : result)
            deleteDrug(Integer.valueOf((String) o));

        columns = new String[]{"id"};
        result = queryRows(columns, "EPICalendar", "patient = ?", selectionArgs, null);
        for(Object o : result)
            deleteEpiCalendar(Integer.valueOf((String) o));

        columns = new String[]{"id"};
        result = queryRows(columns, "EPIQuiz", "patient = ?", selectionArgs, null);
        for(Object o : result)
            deleteEpiQuiz(Integer.valueOf((String) o));

        columns = new String[]{"id"};
        result = queryRows(columns, "log", "patient = ?", selectionArgs, null);
        for(Object o : result)
            deleteLog(Integer.valueOf((String) o));

        columns = new String[]{"id"};
        result = queryRows(columns, "measurement", "patient = ?", selectionArgs, null);
        for(Object o : result)
            deleteMeasurement(Integer.valueOf((String) o));

        columns = new String[]{"id"};
        result = queryRows(columns, "MedicalReport", "patient = ?", selectionArgs, null);
        for(Object o : result)
            deleteMedicalReport(Integer.valueOf((String) o));

        columns = new String[]{"id"};
        result = queryRows(columns, "MedLinksUsr", "patient = ?", selectionArgs, null);
        for(Object o : result)
            deleteUserLink(Integer.valueOf((String) o));

        columns = new String[]{"id"};
        result = queryRows(columns, "OvulationCalendar", "patient = ?", selectionArgs, null);
        for(Object o : result)
            deleteOvulationDay(Integer.valueOf((String) o));

        columns = new String[]{"id"};
        result = queryRows(columns, "vaccination", "patient = ?", selectionArgs, null);
        for(Object o : result)
            deleteVaccination(Integer.valueOf((String) o));

        columns = new String[]{"id"};
        result = queryRows(columns, "reminder", "patient = ?", selectionArgs, null);
        for(Object o : result)
            deleteReminder(Integer.valueOf((String) o));

        columns = new String[]{"id"};
        result = queryRows(columns, "VoidingDiary", "patient = ?", selectionArgs, null);
        for(Object o : result)
            deleteVoidingDiary(Integer.valueOf((String) o));

        columns = new String[]{"id"};
        result = queryRows(columns, "VoidingDiaryStats", "patient = ?", selectionArgs, null);
        for(Object o : result)
            deleteVoidingDiaryStats(Integer.valueOf((String) o));

        columns = new String[]{"id"};
        result = queryRows(columns, "glyco", "patient = ?", selectionArgs, null);
        for(Object o : result)
            deleteGlyco(Integer.valueOf((String) o));

        columns = new String[]{"id"};
        result = queryRows(columns, "cardio", "patient = ?", selectionArgs, null);
        for(Object o : result)
            deleteCardio(Integer.valueOf((String) o));

        columns = new String[]{"id"};
        result = queryRows(columns, "rs", "patient = ?", selectionArgs, null);
        for(Object o : result)
            deleteRs(Integer.valueOf((String) o));

        columns = new String[]{"id"};
        result = queryRows(columns, "rs_tecfidera", "patient = ?", selectionArgs, null);
        for(Object o : result)
            deleteTecfidera(Integer.valueOf((String) o));
    }

    public int countPatients(){
        // Counts every patient row; pair it with patientIdAt, which reads the same unsorted,
        // unfiltered table.
        return countRows(new String[] { "id" }, "patient", null, null, null);
    }

    public long patientIdAt(int position){
        // position must be below countPatients(); the int from queryIdAtPosition is widened to
        // long.
        return queryIdAtPosition(new String[] { "id" }, "patient", position, null, null, null);
    }

    public String getPatientField(int patientId, String targetColumn) {
        String[] selectionArgs = {String.valueOf(patientId)};
        // targetColumn is both the only selected column and the column read; the result is '' when
        // the patient does not exist.
        return queryStringColumn("patient", targetColumn, new String[]{targetColumn}, "id = ?", selectionArgs);
    }

    /** DRUGS **/
    public void updateDrug(Map map_drug, int parentId){
        String[] selectionArgs = { String.valueOf(parentId) };
        updateRecord("drug", map_drug, "id = ?", selectionArgs);
    }

    public void insertDrug(Map map_drug, int patient){
        // The patient id is written into the caller's map, so the map is changed by this call and
        // carries patient into the summary row too.
        map_drug.put("patient", String.valueOf(patient));
        insertRecord("drug", map_drug);
    }

    public Map getDrug(int id, int patient) {
        // Filters on both id and patient, so asking for another patient's drug returns an empty
        // map.
        String[] selectionArgs = {String.valueOf(id), String.valueOf(patient)};
        return queryRowMap("drug", helper.drugColumns, "id = ? AND patient = ?", selectionArgs);
    }

    /** VACCINATIONS **/
    public void updateVaccination(Map map_vaccination, int parentId){
        String[] selectionArgs = { String.valueOf(parentId) };
        updateRecord("vaccination", map_vaccination, "id = ?", selectionArgs);
    }

    public void insertVaccination(Map map_vaccination, int patient){
        map_vaccination.put("patient", String.valueOf(patient));
        insertRecord("vaccination", map_vaccination);
    }

    public Map getVaccination(int id) {
        String[] selectionArgs = {String.valueOf(id)};
        // Unlike getDrug, only the id is matched here, with no patient filter.
        return queryRowMap("vaccination", helper.vaccinationColumns, "id = ?", selectionArgs);
    }

    /** ALLERGIES **/
    public void updateAllergy(Map map_allergy, int parentId){
        String[] selectionArgs = { String.valueOf(parentId) };
        updateRecord("allergy", map_allergy, "id = ?", selectionArgs);
    }

    public void insertAllergy(Map map_allergy, int patient){
        map_allergy.put("patient", String.valueOf(patient));
        insertRecord("allergy", map_allergy);
    }

    public Map getAllergy(int id, int patient) {
        String[] selectionArgs = {String.valueOf(id), String.valueOf(patient)};
        return queryRowMap("allergy", helper.allergyColumns, "id = ? AND patient = ?", selectionArgs);
    }

    /** REMINDERS **/
    public void updateReminder(Map map_reminder, int parentId){
        String[] selectionArgs = { String.valueOf(parentId) };
        updateRecord("reminder", map_reminder, "id = ?", selectionArgs);
        // Runs after the reminder row is updated. map_reminder must carry patient, active and the
        // date and repeat fields, because task generation reads them from this map, not from the
        // table.
        replaceReminderTasks(parentId, map_reminder); // Update reminder tasks
    }

    public long insertReminder(Map map_reminder, int patient){
        map_reminder.put("patient", String.valueOf(patient));
        long id = insertRecord("reminder", map_reminder);
        // id is added only after the insert, so it is not written as a column value;
        // generateReminderTasks then reads it from the same map.
        map_reminder.put("id", String.valueOf(id));
        generateReminderTasks(map_reminder);
        return id;
    }

    public Map getReminder(int id, int patient) {
        String[] selectionArgs = {String.valueOf(id), String.valueOf(patient)};
        return queryRowMap("reminder", helper.reminderColumns, "id = ? AND patient = ?", selectionArgs);
    }

    /** DOCTORS **/
    public void updateDoctor(Map map_doctor, int parentId){
        String[] selectionArgs = { String.valueOf(parentId) };
        updateRecord("doctors", map_doctor, "id = ?", selectionArgs);
    }

    public void insertDoctor(Map map_doctor){
        // doctors has no summary mapping, and no patient value is added.
        insertRecord("doctors", map_doctor);
    }

    public Map getDoctor(int id) {
        String[] selectionArgs = {String.valueOf(id)};
        return queryRowMap("doctors", helper.doctorColumns, "id = ?", selectionArgs);
    }

    public int countDoctors(){
        // Counts every doctor; pair it with doctorIdAt and findDoctorPosition, which read the
        // table in the same unsorted order.
        return countRows(new String[] { "id" }, "doctors", null, null, null);
    }

    public long doctorIdAt(int position){
        return queryIdAtPosition(new String[] { "id" }, "doctors", position, null, null, null);
    }

    /** LISTING DRUGS AND VACCINES **/
    public int countDrugsBefore(int patient, String date) {
        // Counts the patient's drugs with usageBegin up to the end of date's day. The bound is
        // nextDate(date) compared as text, so any 'yyyy-MM-dd ...' value of that day sorts below
        // it. An empty date counts all of the patient's drugs, and a non-empty date must carry a
        // time part for nextDate.
        String[] columns = { "id" };
        String  selection,
                sortOrder = "usageBegin DESC",
                selectionArgs[];
        if (date.isEmpty()){
            selection = "patient = ?";
            selectionArgs = new String[]{ String.valueOf(patient) };
        }
        else{
            selection = "patient = ? AND usageBegin < ?";
            selectionArgs = new String[]{ String.valueOf(patient), nextDate(date) };
        }
        return countRows(columns, "drug", selection, selectionArgs, sortOrder);
    }

    public long findDrugIdBefore(int position, int patient, String date) {
        // Uses the same filter as countDrugsBefore with the newest usageBegin first, so position 0
        // is the latest drug on or before the day, and positions below that count are valid.
        String selection, sortOrder = "usageBegin DESC", selectionArgs[],
                columns[] = { "id" };
        if (date.isEmpty()){
            selection = "patient = ?";
            selectionArgs = new String[]{ String.valueOf(patient) };
        }
        else{
            selection = "patient = ? AND usageBegin < ?";
            selectionArgs = new String[]{ String.valueOf(patient), nextDate(date) };
        }
        return queryIdAtPosition(columns, "drug", position, selection, selectionArgs, sortOrder);
    }

    public int countVaccinationsBefore(int patient, String date) {
        // Same day-inclusive bound as countDrugsBefore, applied to dateApplication.
        String[] columns = { "id" };
        String selection, sortOrder = "dateApplication DESC", selectionArgs[];
        if (date.isEmpty()){
            selection = "patient = ?";
            selectionArgs = new String[]{ String.valueOf(patient) };
        }
        else{
            selection = "patient = ? AND dateApplication < ?";
            selectionArgs = new String[]{ String.valueOf(patient), nextDate(date) };
        }
        return countRows(columns, "vaccination", selection, selectionArgs, sortOrder);
    }

    public long findVaccinationIdBefore(int position, int patient, String date) {
        // Same filter and newest-first order as countVaccinationsBefore, so the two stay aligned
        // by position.
        String selection, sortOrder = "dateApplication DESC", selectionArgs[],
                columns[] = { "id" };
        if (date.isEmpty()){
            selection = "patient = ?";
            selectionArgs = new String[]{ String.valueOf(patient) };
        }
        else{
            selection = "patient = ? AND dateApplication < ?";
            selectionArgs = new String[]{ String.valueOf(patient), nextDate(date) };
        }
        return queryIdAtPosition(columns, "vaccination", position, selection, selectionArgs, sortOrder);
    }


    /** LISTING ALLERGIES AND REMINDERS **/

    public int countAllergiesBefore(int patient, String date) {
        // Same pattern on the allergy's dateBegin: an empty date counts every allergy of the
        // patient.
        String[] columns = { "id" };
        String selection, sortOrder = "dateBegin DESC", selectionArgs[];
        if (date.isEmpty()){
            selection = "patient = ?";
            selectionArgs = new String[]{ String.valueOf(patient) };
        }
        else{
            selection = "patient = ? AND dateBegin < ?";
            selectionArgs = new String[]{ String.valueOf(patient), nextDate(date) };
        }
        return countRows(columns, "allergy", selection, selectionArgs, sortOrder);
    }

    public long findAllergyIdBefore(int position, int patient, String date) {
        // Shares countAllergiesBefore's filter and dateBegin DESC order, so positions line up with
        // that count.
        String selection, sortOrder = "dateBegin DESC", selectionArgs[],
                columns[] = { "id" };
        if (date.isEmpty()){
            selection = "patient = ?";
            selectionArgs = new String[]{ String.valueOf(patient) };
        }
        else{
            selection = "patient = ? AND dateBegin < ?";
            selectionArgs = new String[]{ String.valueOf(patient), nextDate(date) };
        }
        return queryIdAtPosition(columns, "allergy", position, selection, selectionArgs, sortOrder);
    }

    public long findReminderIdBefore(int position, int patient, String date) {
        // Orders by the reminder's own dateBegin, not by the dates of its tasks.
        String selection, sortOrder = "dateBegin DESC", selectionArgs[],
                columns[] = { "id" };
        if (date.isEmpty()){
            selection = "patient = ?";
            selectionArgs = new String[]{ String.valueOf(patient) };
        }
        else{
            selection = "patient = ? AND dateBegin < ?";
            selectionArgs = new String[]{ String.valueOf(patient), nextDate(date) };
        }
        return queryIdAtPosition(columns, "reminder", position, selection, selectionArgs, sortOrder);
    }

    public int countRemindersBefore(int patient, String date) {
        // Count partner of findReminderIdBefore, using the same selection on dateBegin.
        String[] columns = { "id" };
        String selection, sortOrder = "dateBegin DESC", selectionArgs[];
        if (date.isEmpty()){
            selection = "patient = ?";
            selectionArgs = new String[]{ String.valueOf(patient) };
        }
        else{
            selection = "patient = ? AND dateBegin < ?";
            selectionArgs = new String[]{ String.valueOf(patient), nextDate(date) };
        }
        return countRows(columns, "reminder", selection, selectionArgs, sortOrder);
    }

    /** MEDICAL REPORTS AND ATTACHMENTS **/
    public void updateMedicalReport(Map map_medRep, int parentId) {
        String[] selectionArgs = { String.valueOf(parentId) };
        updateRecord("MedicalReport", map_medRep, "id = ?", selectionArgs);
    }

    public void insertMedicalReport(Map map_medRep, int patient){
        // Attachments added before a report exists are stored with medicalReport set to -1. Once
        // the report row has its id, every attachment still at -1 is re-saved with that id, so the
        // report is inserted first.
        map_medRep.put("patient", String.valueOf(patient));
        long id = insertRecord("MedicalReport", map_medRep);
        List attachmentIds = listAttachmentIds(-1);
        for (Object o_attId : attachmentIds){
            String[] attId = {(String)o_attId};
            // The whole stored row is read back and rewritten, so updateRecord receives every
            // column with only medicalReport changed.
            Map map_att = getAttachment(Integer.valueOf(attId[0]));
            map_att.put("medicalReport", String.valueOf(id));
            updateAttachment(Integer.valueOf(attId[0]), map_att);
        }
    }

    public List listAttachmentIds(int medicalReportId){
        // Passing -1 lists attachments not yet bound to any report; the ids come back as Strings.
        String[] columns = {"id"}, selectionArgs = { String.valueOf(medicalReportId) };
        return queryRows(columns, "attachment", "medicalReport = ?", selectionArgs, null);
    }

    public Map getMedicalReport(int id, int patient){
        String[] selectionArgs = {String.valueOf(id), String.valueOf(patient)};
        // Matches both id and patient, so another patient's report gives an empty map.
        return queryRowMap("MedicalReport", helper.medicalReportColumns, "id = ? AND patient = ?", selectionArgs);
    }
    public long findMedicalReportIdBefore(int position, int patient, String date) {
        // Newest date first, with the day-inclusive nextDate bound when date is not empty.
        String selection, sortOrder = "date DESC", selectionArgs[],
                columns[] = { "id" };
        if (date.isEmpty()){
            selection = "patient = ?";
            selectionArgs = new String[]{ String.valueOf(patient) };
        }
        else{
            selection = "patient = ? AND date < ?";
            selectionArgs = new String[]{ String.valueOf(patient), nextDate(date) };
        }
        return queryIdAtPosition(columns, "MedicalReport", position, selection, selectionArgs, sortOrder);
    }

    public int countMedicalReportsBefore(int patient, String date) {
        // Count partner of findMedicalReportIdBefore, with the same selection and order.
        String selection, sortOrder = "date DESC", selectionArgs[],
                columns[] = { "id" };
        if (date.isEmpty()){
            selection = "patient = ?";
            selectionArgs = new String[]{ String.valueOf(patient) };
        }
        else{
            selection = "patient = ? AND date < ?";
            selectionArgs = new String[]{ String.valueOf(patient), nextDate(date) };
        }
        return countRows(columns, "MedicalReport", selection, selectionArgs, sortOrder);
    }

    // Lists drug names from encoded string
    public String getDrugName(String encodedDrugList){
        // encodedDrugList is the '[id, id]' text parseIdList reads, and the drug names come back
        // joined with ', '.
        String columns[] = { "name" }, selection = "id = ?";
        return queryIdsJoined(encodedDrugList, "drug", columns, selection);
    }

    public int countInsurances(){
        // Counts every insurance row; it pairs with insuranceIdAt and insurancePositionOf, which
        // use the same unsorted table order.
        return countRows(new String[] { "id" }, "insurance", null, null, null);
    }
    public long insuranceIdAt(int position){
        return queryIdAtPosition(new String[] { "id" }, "insurance", position, null, null, null);
    }

    // Get insurance by its ID
    public Map getInsurance(int id) {
        String[] selectionArgs = {String.valueOf(id)};
        return queryRowMap("insurance", helper.insuranceColumns, "id = ?", selectionArgs);
    }

    public void updateInsurance(Map map_insurance, int parentId){
        String[] selectionArgs = { String.valueOf(parentId) };
        updateRecord("insurance", map_insurance, "id = ?", selectionArgs);
    }

    public void insertInsurance(Map map_insurance){
        insertRecord("insurance", map_insurance);
    }

    /**
     * Returns the position of drugId among the patient's drugs in unsorted order, or -1.
     */
    public int findDrugPosition(Integer drugId, int patient){
        String[] columns = {"id"}, selectionArgs = { String.valueOf(patient) };
        return findPositionOf(drugId, "drug", columns, "patient = ?", selectionArgs);
    }

    // Position of a doctor within the doctors table
    public int findDoctorPosition(int id) {
        // A position from here selects the same doctor in doctorIdAt, because both read the table
        // unsorted and unfiltered.
        String[] columns = {"id"};
        return findPositionOf(id, "doctors", columns, null, null);
    }

    public void updateUserLink(Map map_usrLink, int parentId){
        String[] selectionArgs = { String.valueOf(parentId) };
        updateRecord("MedLinksUsr", map_usrLink, "id = ?", selectionArgs);
    }

    public void insertUserLink(Map map_usrLink, int patient){
        // Adds patient to the caller's map; MedLinksUsr has no summary mapping.
        map_usrLink.put("patient", String.valueOf(patient));
        insertRecord("MedLinksUsr", map_usrLink);
    }

    public Map getUserLink(int id) {
        String[] selectionArgs = {String.valueOf(id)};
        return queryRowMap("MedLinksUsr", helper.medLinksUsrColumns, "id = ?", selectionArgs);
    }

    public int countUserLinks(int patient){
        // Count partner of userLinkIdAt, filtered by patient and unsorted in both.
        return countRows(new String[]{ "id" }, "MedLinksUsr", "patient = ?", new String[]{ String.valueOf(patient) }, null);
    }
    public long userLinkIdAt(int position, int patient){
        return queryIdAtPosition(new String[]{ "id" }, "MedLinksUsr", position, "patient = ?", new String[]{ String.valueOf(patient) }, null);
    }

    public long medLinkIdAt(int position) {
        // Unfiltered and unsorted, in the same order that countMedLinks and getMedLinkUrl read.
        return queryIdAtPosition(new String[]{"id"}, "MedLinks", position, null, null, null);
    }

    public int countMedLinks() {
        return countRows(new String[]{ "id" }, "MedLinks", null, null, null);
    }

    public Map getMedLink(int id) {
        String[] selectionArgs = { String.valueOf(id) };
        return queryRowMap("MedLinks", helper.medLinksColumns, "id = ?", selectionArgs);
    }

    public String getMedLinkUrl(int position) {
        // Reads url at the unsorted position shared with medLinkIdAt, or returns '' when the table
        // is empty.
        return queryStringAtPosition(new String[]{"url"}, "MedLinks", position, null, null, null);
    }


    public int countAlarms(int patient) {
        // Count partner of alarmIdAt, filtered by patient with no sort.
        return countRows(new String[]{ "id" }, "alarm", "patient = ?", new String[]{ String.valueOf(patient) }, null);
    }
    public long alarmIdAt(int position, int patient){
        return queryIdAtPosition(new String[]{ "id" }, "alarm", position, "patient = ?", new String[]{ String.valueOf(patient) }, null);
    }

    public Map getAlarm(int id, int patient) {
        String[] selectionArgs = {String.valueOf(id), String.valueOf(patient)};
        return queryRowMap("alarm", helper.alarmColumns, "id = ? AND patient = ?", selectionArgs);
    }

    public int countLogs(int patient) {
        // Count partner of logIdAt, filtered by patient with no sort.
        return countRows(new String[]{ "id" }, "log", "patient = ?", new String[]{ String.valueOf(patient) }, null);
    }
    public long logIdAt(int position, int patient){
        return queryIdAtPosition(new String[]{ "id" }, "log", position, "patient = ?", new String[]{ String.valueOf(patient) }, null);
    }

    public Map getLog(int id, int patient) {
        String[] selectionArgs = {String.valueOf(id), String.valueOf(patient)};
        return queryRowMap("log", helper.logColumns, "id = ? AND patient = ?", selectionArgs);
    }

    public void updateAlarm(Map map_alarm, int id){
        String[] selectionArgs = { String.valueOf(id) };
        updateRecord("alarm", map_alarm, "id = ?", selectionArgs);
    }

    public void insertAlarm(Map map_alarm, int patient){
        // Adds patient to the caller's map; alarms have no summary row.
        map_alarm.put("patient", String.valueOf(patient));
        insertRecord("alarm", map_alarm);
    }

    // Sets all of the patient's alarms inactive
   public void deactivateAlarms(int patient){
       String[] selectionArgs = {String.valueOf(patient)};
       Map map_alarm = new HashMap<String, String>();
       map_alarm.put("active", "false");
       // updateRecord receives the patient id as its first selection argument. Because alarm has
       // no summary, that id is only parsed, and the update writes 'false' into active for every
       // alarm of the patient.
       updateRecord("alarm", map_alarm, "patient = ?", selectionArgs);
   }

    public void updateMeasurement(Map map_measurement, int id) {
        String[] selectionArgs = { String.valueOf(id) };
        updateRecord("measurement", map_measurement, "id = ?", selectionArgs);
    }

    public void insertMeasurement(Map map_measurement, int patient){
        map_measurement.put("patient", String.valueOf(patient));
        // Adds patient to the caller's map; the summary uses type BMI with date and note only.
        insertRecord("measurement", map_measurement);
    }

    public Map getMeasurement(int id, int patient) {
        String[] selectionArgs = {String.valueOf(id), String.valueOf(patient)};
        return queryRowMap("measurement", helper.measurementColumns, "id = ? AND patient = ?", selectionArgs);
    }

    // Measurement id at the given position among entries dated before the day after date
    public long measurementIdBefore(int position, int patient, String date){
        // Newest date first, and the nextDate bound includes the whole given day.
        String selection, sortOrder = "date DESC", selectionArgs[], columns[] = {"id"};
        if (date.isEmpty()){
            selection = "patient = ?";
            selectionArgs = new String[]{ String.valueOf(patient) };
        }
        else{
            selection = "patient = ? AND date < ?";
            selectionArgs = new String[]{ String.valueOf(patient), nextDate(date) };
        }
        return queryIdAtPosition(columns, "measurement", position, selection, selectionArgs, sortOrder);
    }

    /**
     * Count partner of measurementIdBefore, using the same selection.
     */
    public int countMeasurementsBefore(int patient, String date){
        String[] columns={ "id" };
        String  selection, sortOrder = "date DESC",
                selectionArgs[];
        if (date.isEmpty()){
            selection = "patient = ?";
            selectionArgs = new String[]{ String.valueOf(patient) };
        }
        else{
            selection = "patient = ? AND date < ?";
            selectionArgs = new String[]{ String.valueOf(patient), nextDate(date) };
        }
        return countRows(columns, "measurement", selection, selectionArgs, sortOrder);
    }

    /**
     * Returns one Float per measurement row of the patient, in ascending date order, for the
     * column named by measurement, which is used directly as the selected column name. Null or
     * empty values become 0.0, so the list stays aligned with the rows; any other text must parse
     * as a float.
     */
    public List listMeasurementValues(String measurement, int patient){
        List<Float> values = new ArrayList<Float>();
        String columns[]={ measurement };
        String selection = "patient = ?";
        String sortOrder = "date";
        String selectionArgs[] = { String.valueOf(patient) };
        String value;

        database = helper.getWritableDatabase();
        Cursor cursor = database.query("measurement", columns, selection, selectionArgs, null, null, sortOrder);
        try{
            while(cursor.moveToNext()){
                value = cursor.getString(cursor.getColumnIndex(columns[0]));
                if (value == null) value = "";
                if (value.isEmpty()) values.add(0.0F);
                else values.add(Float.valueOf(value));
            }
        }finally{cursor.close();}
        return values;
    }

    // Chart entries counting records per value of a column in rs (source 0) or rs_tecfidera (source 1);
    // "feeling" values of rs are shifted down by one
    public List countRsValueEntries(String column, int patient, String dateFrom, String dateTo, int size, int source){
        // offset is -1 only for 'feeling' with source 0, where it shifts the stored values down to
        // 0-based chart indexes. Example: source 0 with a feeling value of 3 counted 5 times sets
        // entries[2] to a bar of 5 at index 2.
        int offset = -1;
        switch (column) {
            case "feeling":
                if (source != 0) offset = 0;
                break;
            default:
                offset = 0;
                break;
        }
        List entries = new ArrayList();
        // Pre-filled with zero bars at indexes 0 to size minus 1 so that values without records
        // still show. Every stored value plus offset must fall in that range, because List.set
        // replaces an existing element.
        for (int i=0; i<size; i++)
            entries.add(new com.github.mikephil.charting.data.BarEntry(0.0F, i));
        String sql = "";
        // column is spliced into the SQL text, so it must name a column of the chosen table;
        // source values other than 0 and 1 leave sql empty.
        if (source == 0)
            sql = "SELECT "+column+", COUNT("+column+") FROM rs WHERE patient = ? AND datetime BETWEEN ? AND ? GROUP BY "+column;
        else if (source == 1)
            sql = "SELECT "+column+", COUNT("+column+") FROM rs_tecfidera WHERE patient = ? AND datetime BETWEEN ? AND ? GROUP BY "+column;
        // The range runs from dateFrom to the bare next-day text of dateTo, and BETWEEN includes
        // both ends, so datetime values on dateTo's day are counted. dateTo must carry a time part
        // for nextDate.
        String[] selectionArgs = { String.valueOf(patient), dateFrom, nextDate(dateTo) };
        database = helper.getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        try{
            while(cursor.moveToNext()){
                int index = cursor.getInt(0) + offset;
                int count = cursor.getInt(1);
                entries.set(index, new com.github.mikephil.charting.data.BarEntry(count, index));
            }
        }finally{cursor.close();}
        return entries;
    }

    // Totals of a pill count column of rs, grouped by the matching drug's "_as" column
    public List totalRsDrugPills(String column, int patient, String dateFrom, String dateTo, int size){
        // Each pill count column of rs maps to the _as column of the same drug slot, and the value
        // of that column is used as the list index. Example: drug_two_pill_cnt_after groups by
        // drug_two_as, so if those rows total 6 where drug_two_as is 2, totals[2] becomes 6.
        String groupColumn = null;
        switch (column) {
            case "drug_one_pill_cnt_before":
            case "drug_one_pill_cnt_after":
                groupColumn = "drug_one_as";
                break;
            case "drug_two_pill_cnt_before":
            case "drug_two_pill_cnt_after":
                groupColumn = "drug_two_as";
                break;
            case "drug_three_pill_cnt_before":
            case "drug_three_pill_cnt_after":
                groupColumn = "drug_three_as";
                break;
            default:
                break;
        }
        List totals = new ArrayList();
        // size zeros, so every index a grouped value can take already exists for List.set; TOTAL's
        // floating result is read with getInt and truncated.
        for (int i=0; i<size; i++)
            totals.add(0);
        String sql = "SELECT "+groupColumn+", TOTAL("+column+") FROM rs WHERE patient = ? AND datetime BETWEEN ? AND ? GROUP BY "+groupColumn;
        String[] selectionArgs = { String.valueOf(patient), dateFrom, nextDate(dateTo) };
        database = helper.getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        try{
            while(cursor.moveToNext()){
                totals.set(cursor.getInt(0), cursor.getInt(1));
            }
        }finally{cursor.close();}
        return totals;
    }

    // Total of an rs column over records whose filter column has the given value
    public int totalRsFieldWhere(String column, int patient, String dateFrom, String dateTo, String filterColumn, int filterValue){
        // TOTAL returns one row even when nothing matches, with 0.0, so the result is then 0; a
        // fractional total is truncated by getInt. column and filterColumn are spliced into the
        // SQL and must be rs column names, while filterValue is bound as text.
        int total = 0;
        String sql = "SELECT TOTAL("+column+") FROM rs WHERE patient = ? AND (datetime BETWEEN ? AND ?) AND "+filterColumn+" = ?";
        String[] selectionArgs = { String.valueOf(patient), dateFrom, nextDate(dateTo), String.valueOf(filterValue) };
        database = helper.getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        try{
            if (cursor.getCount() > 0){
                cursor.moveToFirst();
                total = cursor.getInt(0);
            }
        }finally{cursor.close();}
        return total;
    }

    public int countTecfideraSideEffect(int patient, String dateFrom, String dateTo, int sideEffect){
        // Counts the rows in the range whose side_effect equals the given number; the upper bound
        // is nextDate(dateTo), as in the other range queries.
        int count = 0;
        String[] selectionArgs = { String.valueOf(patient), dateFrom, nextDate(dateTo), String.valueOf(sideEffect) };
        database = helper.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT COUNT(side_effect) FROM rs_tecfidera WHERE patient = ? AND (datetime BETWEEN ? AND ?) AND side_effect = ?",
                selectionArgs);
        try{
            if (cursor.getCount() > 0){
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        }finally{cursor.close();}
        return count;
    }

    public Map getActiveAlarm(int patientId) {
        // active is stored as the text 'true'. With several active alarms the first row returned
        // is used, and with none the map is empty.
        String selection = "active = ? AND patient = ?";
        String[] selectionArgs = {"true", String.valueOf(patientId)};
        return queryRowMap("alarm", helper.alarmColumns, selection, selectionArgs);
    }

    public void insertLog(Map map_log){
        // No patient is added here; the caller's map must carry patient for both the log row and
        // its summary row.
        insertRecord("log", map_log);
    }

    public int insurancePositionOf(int insuranceId){
        String[] columns = {"id"};
        // Position in the unsorted insurance table, matching insuranceIdAt; -1 when the id is
        // absent.
        return findPositionOf(insuranceId, "insurance", columns, null, null);
    }

    public void deleteUserLink(int id){
        String selectionArgs[]={ String.valueOf(id) };
        deleteRecord("MedLinksUsr", "id = ?", selectionArgs);
    }
    public void deleteMeasurement(int id){
        String selectionArgs[]={ String.valueOf(id) };
        // deleteRecord also removes the BMI summary and its day count before the row.
        deleteRecord("measurement", "id = ?", selectionArgs);
    }
    public void deleteAlarm(int id){
        String selectionArgs[]={ String.valueOf(id) };
        deleteRecord("alarm", "id = ?", selectionArgs);
    }

    public void deleteInsurance(int id){
        String selectionArgs[]={ String.valueOf(id) };
        deleteRecord("insurance", "id = ?", selectionArgs);
    }
    public void deleteLog(int id){
       String selectionArgs[]={ String.valueOf(id) };
        deleteRecord("log", "id = ?", selectionArgs);
    }

    public void deleteDoctor(int id){
        String[] selectionArgs = {String.valueOf(id)};
        // doctors has no branch in deleteRecord, so only the row is deleted.
        deleteRecord("doctors", "id = ?", selectionArgs);
    }

    public void deleteDrug(int id){
        String[] selectionArgs = {String.valueOf(id)};
        deleteRecord("drug", "id = ?", selectionArgs);
    }

    public void deleteVaccination(int id){
        // A vaccination may point to a reminder through its reminder column. That reminder and its
        // tasks are deleted before the vaccination, and getVaccination must find the row because
        // its map is read directly.
        int reminderId;
        String[] selectionArgs = {String.valueOf(id)};
        Map map_vaccination = getVaccination(id);
        String reminder = (String) map_vaccination.get("reminder");
        if (reminder != null && !reminder.isEmpty()) {
            reminderId = Integer.valueOf(reminder);
            deleteReminder(reminderId);
        }
        deleteRecord("vaccination", "id = ?", selectionArgs);
    }

    public void deleteAllergy(int id){
        String[] selectionArgs = {String.valueOf(id)};
        deleteRecord("allergy", "id = ?", selectionArgs);
    }

    public void deleteReminder(int id){
        // Tasks go first, adjusting day counts while their rows can still be read; then the
        // reminder row is deleted and REFRESH_REMINDERS is sent.
        deleteReminderTasks(id);
        String[] selectionArgs = {String.valueOf(id)};
        deleteRecord("reminder", "id = ?", selectionArgs);
        Intent notify = new Intent(context, ReminderNotifyService.class);
        notify.setAction("REFRESH_REMINDERS");
        context.startService(notify);
    }

    /**
     * id is the reminder id, not a task id. Each task's day is decremented in dateCounts one task
     * at a time, and that day must be a key when counts are loaded; then all of the reminder's
     * tasks are removed in one statement.
     */
    public void deleteReminderTasks(int id){
        String[] selectionArgs = {String.valueOf(id)};
        List rtIds = listReminderTaskIds(id);
        String[] startDate;
        int dateEntries;
        for(Object o_rtId : rtIds){
            Map map_rTask = getReminderTask(Integer.valueOf((String)o_rtId));
            // startDate is 'yyyy-MM-dd HH:mm' text, and [0] is the day used as the dateCounts key.
            startDate = ((String) map_rTask.get("startDate")).split("\\s+");
            if (dateCounts != null) {
                dateEntries = ((int) dateCounts.get(startDate[0])) - 1;
                if (dateEntries == 0)
                    dateCounts.remove(startDate[0]);
                else
                    dateCounts.put(startDate[0], dateEntries);
            }
        }
        deleteRecord("reminderTask", "reminderId = ?", selectionArgs);
    }

    private List listReminderTaskIds(int reminderId){
        String[] columns = {"id"}, selectionArgs = { String.valueOf(reminderId) };
        return queryRows(columns, "reminderTask", "reminderId = ?", selectionArgs, null);
    }

    public void deleteMedicalReport(int id){
        String selectionArgs[]={ String.valueOf(id) };
        // Attachment files and rows are removed before the report, and deleting the report also
        // drops its MedRep summary.
        List attIds = listAttachmentIds(id);
        for (Object o_attId : attIds) {
            selectionArgs = new String[]{(String) o_attId};
            deleteAttachment(Integer.valueOf(selectionArgs[0]));
        }
        selectionArgs = new String[]{String.valueOf(id)};
        deleteRecord("MedicalReport", "id = ?", selectionArgs);
    }

    public int getVaccinationReminderId(int vaccinationId){
        int reminderId;
        String selectionArgs[] = { String.valueOf(vaccinationId) };
        // Returns -1 when the column is empty or the vaccination does not exist.
        String val = queryStringColumn("vaccination", "reminder", new String[]{ "reminder" }, "id = ?", selectionArgs);
        if (!val.isEmpty()){
            reminderId = Integer.valueOf(val);
            return reminderId;
        }
        return -1;
    }

    public void insertReminderTask(Map map_reminderTask){
        // reminderTask has no summary mapping, so insertRecord writes only the row and this method
        // adds the day count itself; startDate must be present because it is split.
        insertRecord("reminderTask", map_reminderTask);
        // Increase date counts
        String date = ((String) map_reminderTask.get("startDate")).split("\\s+")[0];
        if (dateCounts != null) {
            if (dateCounts.containsKey(date))
                dateCounts.put(date, (int) dateCounts.get(date) + 1);
            else
                dateCounts.put(date, 1);
        }
    }



    // Id of the first reminder task starting after now
    public int findNextReminderTaskId(){
        String[] columns = {"id", "startDate"};
        Calendar dateStart = Calendar.getInstance(TimeZone.getDefault(),Locale.getDefault());
        Time time = new Time();
        time.set(0, dateStart.get(Calendar.MINUTE), dateStart.get(Calendar.HOUR_OF_DAY), dateStart.get(Calendar.DATE), dateStart.get(Calendar.MONTH), dateStart.get(Calendar.YEAR));

        // The current time is formatted to the minute like stored startDate values, and the
        // comparison is strictly greater, so a task in the current minute is not returned. No
        // patient filter applies: the earliest upcoming task of any patient is chosen, or -1 when
        // there is none.
        String[] selectionArgs = { time.format("%F %R") };
        return queryIdAtPosition(columns, "reminderTask", 0, "startDate > ?", selectionArgs, "startDate");
    }

    public Map getReminderTask(int reminderTaskId){
        String[] selectionArgs = { String.valueOf(reminderTaskId) };
        // Returns an empty map when the task id has no row; callers that split startDate need a
        // row.
        return queryRowMap("reminderTask", helper.reminderTaskColumns, "id = ?", selectionArgs);
    }

    public String getReminderName(int reminderId){
        String[] columns = {"name"}, selectionArgs = { String.valueOf(reminderId) };
        // Returns '' when no reminder has that id.
        return queryStringColumn("reminder", "name", columns, "id = ?", selectionArgs);
    }
    /**
     * Counts tasks that start after date. With a null query it reads reminderTask alone, filtered
     * by its own patient column. Otherwise each task is joined to its reminder and kept when the
     * reminder's name or note contains query; query is wrapped in % for LIKE, so % or _ inside it
     * also act as wildcards.
     */
    public int countUpcomingTasksMatching(int patient, String date, String query) {
        String[] selectionArgs, columns;
        if (query == null){
            columns = new String[]{"id", "startDate" };
            String  selection = "patient = ? AND startDate > ?",
                    sortOrder = "startDate",
                    selectionArgs2[] = {String.valueOf(patient), date};
            return countRows(columns, "reminderTask", selection, selectionArgs2, sortOrder);
        }else{
            selectionArgs = new String[]{ String.valueOf(patient), date, "%"+query+"%", "%"+query+"%" };
            return countRawRows("SELECT reminderTask.id FROM reminder, reminderTask"
                            +" WHERE reminder.id = reminderTask.reminderId"
                            +" AND reminder.patient = ?"
                            +" AND reminderTask.startDate > ?"
                            +" AND ( reminder.name LIKE ? OR reminder.note LIKE ? )"
                            +" ORDER BY reminder.dateBegin ",
                    selectionArgs);
        }
    }

    /**
     * Uses the same two queries as countUpcomingTasksMatching, so a position below that count is
     * valid. The plain branch sorts by the task's startDate, and the search branch sorts by the
     * reminder's dateBegin.
     */
    public long upcomingTaskIdAt(int position, int patient, String date, String query) {
        String sortOrder;
        String[] selectionArgs, columns;
        if (query == null){
            columns = new String[]{"id", "startDate" };
            String  selection = "patient = ? AND startDate > ?",
                    selectionArgs2[] = {String.valueOf(patient), date};
            sortOrder = "startDate";
            return queryIdAtPosition(columns, "reminderTask", position, selection, selectionArgs2, sortOrder);
        }else{
            selectionArgs = new String[]{ String.valueOf(patient), date, "%"+query+"%", "%"+query+"%" };
            String sqlString;

            sqlString = "SELECT reminderTask.id"
                    +" FROM reminder, reminderTask WHERE reminder.id = reminderTask.reminderId"
                    +" AND reminder.patient = ? AND reminderTask.startDate"
                    +" > ? AND ( reminder.name LIKE ? OR reminder.note LIKE ? )"
                    +" ORDER BY reminder.dateBegin ";
            return rawIdAtPosition(sqlString, selectionArgs, position);
        }
    }

    // Returns the reminder id of a reminder task
    public long reminderIdOfTask(int reminderTaskId){
        String[] columns = {"reminderId"}, selectionArgs = { String.valueOf(reminderTaskId) };
        // Long.valueOf needs the task to exist, because with no row the looked-up text is ''.
        String val = queryStringColumn("reminderTask", "reminderId", columns, "id = ?", selectionArgs);
        return Long.valueOf(val);
    }

    public Map getOvulationDay(String date, int patient) {
        String[] selectionArgs = {date, String.valueOf(patient)};
        // Matches by exact date text, so date must be written in the same form the row was stored
        // with, such as the yyyy-MM-dd text insertOvulationFromEpi writes.
        return queryRowMap("OvulationCalendar", helper.ovulationCalendarColumns, "date = ? AND patient = ?", selectionArgs);
    }

    public long findOvulationDayId(String date, int patient) {
        long id;
        String[] columns = {"id", "date", "patient"},
                selectionArgs = {date, String.valueOf(patient)};
        // Returns -1 when the patient has no row for that exact date text.
        String strId = queryStringColumn("OvulationCalendar", "id", columns, "date = ? AND patient = ?", selectionArgs);
        if (!strId.isEmpty()) id = Long.valueOf(strId);
        else id = -1;
        return id;
    }

    public void deleteOvulationDay(int id){
        String[] selectionArgs = {String.valueOf(id)};
        // deleteRecord has no OvulationCalendar branch, so the Menstruation summary and its day
        // count are removed here first; that summary must exist.
        deleteMenstruationQuickView(id);
        deleteRecord("OvulationCalendar", "id = ?", selectionArgs);
    }

    public void updateOvulationDay(Map map_ovulationDay, int parentId, int patient){
        // parentId comes first in selectionArgs because updateRecord takes element 0 as the
        // summary's parentId; the second argument limits the update to the patient.
        String[] selectionArgs = { String.valueOf(parentId), String.valueOf(patient) };
        updateRecord("OvulationCalendar", map_ovulationDay, "id = ? AND patient = ?", selectionArgs);
    }

    public void insertOvulationDay(Map map_ovulationDay, int patient){
        map_ovulationDay.put("patient", String.valueOf(patient));
        insertRecord("OvulationCalendar", map_ovulationDay);
    }

    public void deleteOvulationDaysInYear(int year, int patient) {
        // Matches every date whose text starts with the decimal digits of year.
        String[] selectionArgs = {String.valueOf(year)+"%", String.valueOf(patient)};
        List ids = listOvulationIdsInYear(year, patient);
        // The ids here are Integers from listOvulationIdsInYear, not the Strings queryRows
        // returns, which is what the (int) cast needs.
        for (Object o : ids) deleteMenstruationQuickView((int)o);
        // Summaries are removed one id at a time, then all of that year's rows go in one
        // statement.
        deleteRecord("OvulationCalendar", "date LIKE ? AND patient = ?", selectionArgs);
    }

    /**
     * Follows the same steps as removeQuickViewEntry for the Menstruation type: read the stored
     * summary date, decrement it, and delete the summary row. The summary must exist, because
     * findQuickViewId parses its id.
     */
    private void deleteMenstruationQuickView(int ovulationId){
        database = helper.getWritableDatabase();
        String[] selectionArgs = {RecordType.Menstruation.toString(), String.valueOf(ovulationId)};
        String date = (String) getQuickView((int)findQuickViewId(String.valueOf(ovulationId), String.valueOf(RecordType.Menstruation))).get("date");
        if (dateCounts != null){
            int dateEntries = ((int)dateCounts.get(date)) - 1;
            if (dateEntries == 0)
                dateCounts.remove(date);
            else
                dateCounts.put(date, dateEntries);
        }
        database.delete("quickView", "type = ? AND parentId = ?", selectionArgs);
    }

    /**
     * Returns Integer ids in unsorted order for the patient's OvulationCalendar rows whose date
     * text starts with the year's digits.
     */
    public List listOvulationIdsInYear(int year, int patient) {
        int columnIndex;
        String columns[]={"id"};
        String[] selectionArgs = {String.valueOf(year)+"%", String.valueOf(patient)};
        database = helper.getWritableDatabase();

        Cursor cursor = database.query("OvulationCalendar", columns, "date LIKE ? AND patient = ?", selectionArgs, null, null, null);

        List ids = new ArrayList();
        try{
            while(cursor.moveToNext()){
                columnIndex = cursor.getColumnIndex(columns[0]);
                ids.add(cursor.getInt(columnIndex));
            }
        }finally{cursor.close();}

        return ids;
    }

    /**
     * Counts the patient's summary rows from date's day onward. The bound is previousDate(date)
     * with a strict '>', so rows dated the given day are included and rows of the day before are
     * not. With a query, info or note must contain it, using LIKE with % on both sides.
     */
    public int countQuickViewsAfter(int patient, String date, String query){
        String[] columns;
        String selection, sortOrder, selectionArgs[];
        columns = new String[]{ "id", "date", "patient" };
        if (query == null){
            selection = "patient = ? AND date > ?";
            sortOrder = "date ASC";
            selectionArgs = new String[]{ String.valueOf(patient), previousDate(date) };
        }else{
            selection = "patient = ? AND date > ? AND ( info LIKE ? OR note LIKE ? )";
            sortOrder = "date ASC";
            selectionArgs = new String[]{ String.valueOf(patient), previousDate(date), "%"+query+"%", "%"+query+"%" };
        }
        return countRows(columns, "quickView", selection, selectionArgs, sortOrder);
    }

    public int getDateCount(String date){
        // Returns 0 both when counts are not loaded and when the day has no entry; date must be
        // the same day text used as keys in the map.
        return (dateCounts != null && dateCounts.containsKey(date)) ? (int)dateCounts.get(date) : 0;
    }

    public long quickViewIdAfter(int position, int patient, String date, String query) {
        // Writes the search text and start date to the verbose log on every call.
        Log.v("DD", "DB: Search query: "+query+", since date: "+date);
        String columns[], selection, sortOrder, selectionArgs[];
        columns = new String[]{ "id", "date", "patient" };
        if (query == null) {
            selection = "patient = ? AND date > ?";
            sortOrder = "date ASC";
            selectionArgs = new String[]{String.valueOf(patient), previousDate(date)};
        } else {
            selection = "patient = ? AND date > ? AND ( info LIKE ? OR note LIKE ? )";
            sortOrder = "date ASC";
            selectionArgs = new String[]{String.valueOf(patient), previousDate(date), "%" + query + "%", "%" + query + "%"};
        }
        // Same selection and ascending date sort as countQuickViewsAfter, so a position below that
        // count maps to a row; rows sharing a date come in whatever order SQLite returns.
        return queryIdAtPosition(columns, "quickView", position, selection, selectionArgs, sortOrder);
    }

    public Map getQuickView(int id) {
        String[] selectionArgs = {String.valueOf(id)};
        // Returns an empty map when the id has no row; removeQuickViewEntry and updateRecord read
        // its date directly.
        return queryRowMap("quickView", helper.quickViewColumns, "id = ?", selectionArgs);
    }

    /**
     * Same day-inclusive pattern on EPIQuiz.date; an empty date counts every quiz of the patient.
     */
    public int countEpiQuizzesBefore(int patient, String date) {
        String[] columns = { "id"};
        String selection, sortOrder = "date DESC", selectionArgs[];
        if (date.isEmpty()){
            selection = "patient = ?";
            selectionArgs = new String[]{ String.valueOf(patient) };
        }
        else{
            selection = "patient = ? AND date < ?";
            selectionArgs = new String[]{ String.valueOf(patient), nextDate(date) };
        }
        return countRows(columns, "EPIQuiz", selection, selectionArgs, sortOrder);
    }

    /**
     * Same filter and newest-first order as countEpiQuizzesBefore, so positions line up with that
     * count.
     */
    public long epiQuizIdBefore(int position, int patient, String date) {
        String selection, sortOrder = "date DESC", selectionArgs[],
                columns[] = { "id" };
        if (date.isEmpty()){
            selection = "patient = ?";
            selectionArgs = new String[]{ String.valueOf(patient) };
        }
        else{
            selection = "patient = ? AND date < ?";
            selectionArgs = new String[]{ String.valueOf(patient), nextDate(date) };
        }
        return queryIdAtPosition(columns, "EPIQuiz", position, selection, selectionArgs, sortOrder);
    }

    public Map getEpiQuiz(int id) {
        String[] selectionArgs = {String.valueOf(id)};
        return queryRowMap("EPIQuiz", helper.epiQuizColumns, "id = ?", selectionArgs);
    }

    public void deleteEpiQuiz(int id){
        String[] selectionArgs = {String.valueOf(id)};
        // deleteRecord removes the EPIQuiz summary and its day count too.
        deleteRecord("EPIQuiz", "id = ?", selectionArgs);
    }

    public void insertEpiQuiz(Map map_quiz, int patient){
        // Adds patient to the caller's map; the summary carries only type and date.
        map_quiz.put("patient", String.valueOf(patient));
        insertRecord("EPIQuiz", map_quiz);
    }

    public void updateEpiQuiz(Map map_quiz, int parentId){
        String[] selectionArgs = { String.valueOf(parentId) };
        updateRecord("EPIQuiz", map_quiz, "id = ?", selectionArgs);
    }

    public int countAttachmentsForReport(int medicalReportId) {
        // Passing -1 counts attachments not yet bound to a report.
        return countRows(new String[]{"id"}, "attachment", "medicalReport = ?", new String[]{String.valueOf(medicalReportId)}, null);
    }

    public long attachmentIdAt(int position, int medicalReportId) {
        // Unsorted position among one report's attachments, matching countAttachmentsForReport.
        return queryIdAtPosition(new String[]{"id"}, "attachment", position, "medicalReport = ?", new String[]{String.valueOf(medicalReportId)}, null);
    }

    public Map getAttachment(int id){
        String[] selectionArgs = {String.valueOf(id)};
        return queryRowMap("attachment", helper.attachmentColumns, "id = ?", selectionArgs);
    }

    public void insertAttachment(Map map_attachment){
        // The caller sets medicalReport; -1 marks an attachment that insertMedicalReport will
        // claim.
        insertRecord("attachment", map_attachment);
    }

    // Removes attachments not yet bound to a medical report (medicalReport = -1)
    public void deletePendingAttachments() {
        List attIds = listAttachmentIds(-1);
        for (Object o_attId : attIds) {
            String[] attId = {(String) o_attId};
            Map map_att = getAttachment(Integer.valueOf(attId[0]));
            // The file is looked up under its document name in the app's 'attachments' external
            // directory. deleteAttachment repeats the same check, which then finds no file, before
            // it removes the row.
            File attachmentFile = new File(context.getExternalFilesDir("attachments"), (String) map_att.get("document"));
            if (attachmentFile.exists())
                attachmentFile.delete();
            deleteAttachment(Integer.valueOf(attId[0]));
        }
    }

    // Delete attachment file and its record
    public  void deleteAttachment(int id){
        String[] selectionArgs = {String.valueOf(id)};

        // The row is read first because its document column names the file; after the file is
        // deleted, deleteRecord removes the row.
        Map map_att = getAttachment(id);
        File attachmentFile = new File(context.getExternalFilesDir("attachments"), (String)map_att.get("document"));
        if (attachmentFile.exists())
            attachmentFile.delete();

        deleteRecord("attachment", "id = ?", selectionArgs);
    }

    public void updateAttachment(int id, Map attachment){
        String[] selectionArgs = {String.valueOf(id)};
        updateRecord("attachment", attachment, "id = ?", selectionArgs);
    }

    /**
     * Updates the EPICalendar row and its summary. When type is the text '6' and the
     * ovulationCalendar flag is 'true', the days linked to this record are deleted and one
     * OvulationCalendar day is written per calendar day from dateBegin to dateEnd.
     */
    public void updateEpiCalendar(Map map_epiCalendar, int parentId, int patient) {
        String[] selectionArgs = { String.valueOf(parentId) };
        updateRecord("EPICalendar", map_epiCalendar, "id = ?", selectionArgs);
        // If type is ovulation generate days
        boolean chkOvulationCalendar = Boolean.valueOf((String)map_epiCalendar.get("ovulationCalendar"));
        String epiType = (String) map_epiCalendar.get("type");
        if (epiType.equals("6") && chkOvulationCalendar){
            // The old linked days go first, so a shortened range leaves none of them behind before
            // the new range is written.
            List ovulationIds = listOvulationIdsForEpi(parentId);
            for (Object o_ovulationId : ovulationIds)
                deleteOvulationDay(Integer.valueOf((String)o_ovulationId));
            Calendar dateStart, dateEnd;
            String dateBegin = (String) map_epiCalendar.get("dateBegin"), dateEnd_ = (String) map_epiCalendar.get("dateEnd");
            dateStart = parseDateTime(dateBegin);
            dateEnd = parseDateTime(dateEnd_);
            if (dateStart != null && dateEnd != null) {
                // Steps by whole days from dateBegin's time and writes a day while that instant is
                // not after dateEnd. Example: a begin at 10:00 and an end at 08:00 two days later
                // give two days, because the third step at 10:00 passes the end.
                while (dateStart.before(dateEnd) || dateStart.equals(dateEnd)) {
                    Time time = new Time();
                    // Time keeps only the day, at midnight, and formats it as yyyy-MM-dd for the
                    // date column.
                    time.set(0, 0, 0, dateStart.get(Calendar.DATE), dateStart.get(Calendar.MONTH), dateStart.get(Calendar.YEAR));
                    insertOvulationFromEpi(time.format("%F"), patient, parentId);
                    dateStart.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
        }

    }

    public void insertEpiCalendar(Map map_epiCalendar, int patient){
        map_epiCalendar.put("patient", String.valueOf(patient));
        // The new row id becomes the epiCalendar link of each generated day; there are no old days
        // to remove here.
        long parentId = insertRecord("EPICalendar", map_epiCalendar);

        // If type is ovulation generate days
        boolean chkOvulationCalendar = Boolean.valueOf((String)map_epiCalendar.get("ovulationCalendar"));
        String epiType = (String) map_epiCalendar.get("type");
        if (epiType.equals("6") && chkOvulationCalendar){
            Calendar dateStart, dateEnd;
            String dateBegin = (String) map_epiCalendar.get("dateBegin"), dateEnd_ = (String) map_epiCalendar.get("dateEnd");
            dateStart = parseDateTime(dateBegin);
            dateEnd = parseDateTime(dateEnd_);
            if (dateStart != null && dateEnd != null) {
                while (dateStart.before(dateEnd) || dateStart.equals(dateEnd)) {
                    Time time = new Time();
                    time.set(0, 0, 0, dateStart.get(Calendar.DATE), dateStart.get(Calendar.MONTH), dateStart.get(Calendar.YEAR));
                    insertOvulationFromEpi(time.format("%F"), patient, (int) parentId);
                    dateStart.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
        }
    }

    /**
     * Writes one day for an EPICalendar record: a new OvulationCalendar row if the patient has
     * none on that date, or else the existing row is overwritten with state '0', the resource note
     * and the new epiCalendar link. Both paths go through insertRecord or updateRecord, so the
     * Menstruation summary and day count follow.
     */
    private void insertOvulationFromEpi(String oDate, int patient, int parentId){
        long ovulationId;
        Map map_ovCal = new HashMap<String, String>();
        map_ovCal.put("date", oDate);
        map_ovCal.put("note", context.getResources().getString(R.string.epi_module_record));
        map_ovCal.put("state", "0");
        map_ovCal.put("epiCalendar", String.valueOf(parentId));
        ovulationId = findOvulationDayId(oDate, patient);
        if (ovulationId == -1) insertOvulationDay(map_ovCal, patient);
        else {
            // patient is put into the map only on the update path; on the other path
            // insertOvulationDay adds it itself.
            map_ovCal.put("patient", String.valueOf(patient));
            updateOvulationDay(map_ovCal, (int)ovulationId, patient);
        }
    }

    private List listOvulationIdsForEpi(int epiCalendarId){
        String[] columns = {"id"}, selectionArgs = { String.valueOf(epiCalendarId) };
        // The ids come back as Strings, which callers parse before deleting.
        return queryRows(columns, "OvulationCalendar", "epiCalendar = ?", selectionArgs, null);
    }

    public Map getEpiCalendar(int id) {
        String[] selectionArgs = {String.valueOf(id)};
        return queryRowMap("EPICalendar", helper.epiCalendarColumns, "id = ?", selectionArgs);
    }

    /**
     * Reads the stored row to decide whether linked days exist; they are deleted with their
     * summaries before the EPICalendar row and its own summary. The row must exist, because its
     * type is read directly.
     */
    public void deleteEpiCalendar(int id) {
        Map map_epiCalendar;
        map_epiCalendar = getEpiCalendar(id);
        String epiType = (String) map_epiCalendar.get("type");
        boolean chkOvulationCalendar = Boolean.valueOf((String)map_epiCalendar.get("ovulationCalendar"));
        if (epiType.equals("6") && chkOvulationCalendar){
            List ovulationIds = listOvulationIdsForEpi(id);
            for (Object o_ovulationId : ovulationIds) deleteOvulationDay(Integer.valueOf((String)o_ovulationId));
        }
        deleteRecord("EPICalendar", "id = ?", new String[]{String.valueOf(id)});
    }

    public int countEpiCalendarsOn(String date, int patient) {
        String[] columns = { "id" };
        // Counts records whose range overlaps date's day: begin no later than the next-day text
        // and end not before date, both compared as strings.
        return countRows(columns, "EPICalendar", "( dateBegin <= ? AND dateEnd >= ? ) AND patient = ?",
                new String[]{nextDate(date), date, String.valueOf(patient)}, null);
    }

    public long epiCalendarIdOn(int position, String date, int patient) {
        String[] columns = { "id" };
        // Same overlap selection as countEpiCalendarsOn, unsorted in both, so their positions
        // agree.
        String selection = "( dateBegin <= ? AND dateEnd >= ? ) AND patient = ?";
        String[] selectionArgs = { nextDate(date), date, String.valueOf(patient)};
        return queryIdAtPosition(columns, "EPICalendar", position, selection, selectionArgs, null);
    }

    public String getEpiCalendarType(int id) {
        String[] columns = { "id", "type" }, selectionArgs = {String.valueOf(id)};
        // Returns the type text, or '' when the id has no row.
        return queryStringColumn("EPICalendar", "type", columns, "id = ?", selectionArgs);
    }

    //  ******** UROJOURNAL ************
    public void insertVoidingDiary(Map map_uro, int patient) {
        // Adds patient to the caller's map; the summary takes the day part of date, so date must
        // be present.
        map_uro.put("patient", String.valueOf(patient));
        insertRecord("VoidingDiary", map_uro);
    }

    public void updateVoidingDiary(Map map_uro, int parentId) {
        String[] selectionArgs = { String.valueOf(parentId) };
        updateRecord("VoidingDiary", map_uro, "id = ?", selectionArgs);
    }

    public Map getVoidingDiary(int id, int patient, String type) {
        String selection;
        String[] selectionArgs;
        // A non-null type adds one more filter; a record with another type then gives an empty
        // map.
        if (type != null) {
            selection = "id = ? AND patient = ? AND type = ?";
            selectionArgs = new String[]{String.valueOf(id), String.valueOf(patient), type};
        }else {
            selection = "id = ? AND patient = ?";
            selectionArgs = new String[]{ String.valueOf(id), String.valueOf(patient) };
        }
        return queryRowMap("VoidingDiary", helper.voidingDiaryColumns, selection, selectionArgs);
    }

    public void updateVoidingDiaryStats(Map map_stats, int parentId) {
        String[] selectionArgs = { String.valueOf(parentId) };
        updateRecord("VoidingDiaryStats", map_stats, "id = ?", selectionArgs);
    }

    public void insertVoidingDiaryStats(Map map_stats, int patient) {
        map_stats.put("patient", String.valueOf(patient));
        // Adds patient to the caller's map; VoidingDiaryStats has no summary mapping.
        insertRecord("VoidingDiaryStats", map_stats);
    }

    public Map getVoidingDiaryStats(int id, int patient) {
        String[] selectionArgs = { String.valueOf(id), String.valueOf(patient) };
        return queryRowMap("VoidingDiaryStats", helper.voidingDiaryStatsColumns, "id = ? AND patient = ?", selectionArgs);
    }

    /**
     * The range runs from date's own text to the bare next-day text, with both ends included by
     * BETWEEN. If date carries a time, entries earlier that same day are outside the range. A
     * non-null type adds a further filter.
     */
    public int countVoidingDiariesOn(String date, int patient, String type) {
        String selection;
        String[] selectionArgs, columns = { "id" };
        if (type != null) {
            selection = "( date BETWEEN ? AND ? ) AND patient = ? AND type = ?";
            selectionArgs = new String[]{date, nextDate(date),
                    String.valueOf(patient), type};
        }else {
            selection = "( date BETWEEN ? AND ? ) AND patient = ?";
            selectionArgs = new String[]{date, nextDate(date), String.valueOf(patient)};
        }
        return countRows(columns, "VoidingDiary", selection, selectionArgs, null);
    }

    /**
     * Counts stats rows whose dateFrom to dateTo span contains date, compared as text; nextDate is
     * not used here.
     */
    public int countVoidingDiaryStatsOn(String date, int patient) {
        String[] columns = { "id" };
        String selection = "( dateFrom <= ? AND dateTo >= ? ) AND patient = ?";
        String[] selectionArgs = new String[]{date, date, String.valueOf(patient)};

        return countRows(columns, "VoidingDiaryStats", selection, selectionArgs, null);
    }

    /**
     * Same selection as countVoidingDiariesOn, unsorted in both, so positions line up.
     */
    public long voidingDiaryIdOn(int position, String date, int patient, String type) {
        String selection;
        String[] columns = { "id" }, selectionArgs;
        if (type != null) {
            selection = "( date BETWEEN ? AND ? ) AND patient = ? AND type = ?";
            selectionArgs = new String[]{date, nextDate(date),
                    String.valueOf(patient), type};
        }else {
            selection =  "( date BETWEEN ? AND ? ) AND patient = ?";
            selectionArgs = new String[]{date, nextDate(date), String.valueOf(patient) };
        }

        return queryIdAtPosition(columns, "VoidingDiary", position, selection, selectionArgs, null);
    }

    /**
     * Same containment selection as countVoidingDiaryStatsOn, unsorted.
     */
    public long voidingDiaryStatsIdOn(int position, String date, int patient) {
        String[] columns = { "id" };
        String selection = "( dateFrom <= ? AND dateTo >= ? ) AND patient = ?";
        String[] selectionArgs = { date, date, String.valueOf(patient) };

        return queryIdAtPosition(columns, "VoidingDiaryStats", position, selection, selectionArgs, null);
    }

    public void deleteVoidingDiary(int id){
        String[] selectionArgs = { String.valueOf(id) };
        // deleteRecord removes the URO summary and its day count as well.
        deleteRecord("VoidingDiary", "id = ?", selectionArgs);
    }

    public  void deleteVoidingDiaryStats(int id){
        String[] selectionArgs = { String.valueOf(id) };
        // VoidingDiaryStats has no branch in deleteRecord, so only the row goes.
        deleteRecord("VoidingDiaryStats", "id = ?", selectionArgs);
    }

    // Count boolean flags
    public int countDiariesWithFlag(String dateBegin, String dateEnd, int patient, String type, String flag) {
        // flag is spliced in as a column name and compared with '1'. The range runs from dateBegin
        // to the next-day text of dateEnd, like the other VoidingDiary statistics.
        String selection;
        String[] columns = { "id" }, selectionArgs;
        if (type != null) {
            selection = "( date BETWEEN ? AND ? ) AND patient = ? AND " + flag + " = ? AND type = ?";
            selectionArgs = new String[]{dateBegin, nextDate(dateEnd),
                    String.valueOf(patient), "1",type};
        }else {
            selection =  "( date BETWEEN ? AND ? ) AND patient = ? AND "+flag+" = ?";
            selectionArgs = new String[]{dateBegin, nextDate(dateEnd),
                    String.valueOf(patient), "1" };
        }

        return countRows(columns, "VoidingDiary", selection, selectionArgs, null);
    }

    /**
     * Returns SQLite's AVG of field over the range, read as a float; field is spliced into the SQL
     * as a column name, and dateEnd must carry a time part for nextDate.
     */
    public float averageVoidingField(String dateBegin, String dateEnd, int patient, String type, String field) {
        Cursor cursor;
        String sql;
        String[] selectionArgs;
        if (type != null){
            sql = "SELECT AVG( "+field+" ) FROM VoidingDiary WHERE ( date BETWEEN ? AND ? ) AND patient = ? AND type = ?";
            selectionArgs = new String[]{dateBegin, nextDate(dateEnd), String.valueOf(patient),
                                          type };
        } else{
            sql = "SELECT AVG( "+field+" ) FROM VoidingDiary WHERE ( date BETWEEN ? AND ? ) AND patient = ?";
            selectionArgs = new String[]{dateBegin, nextDate(dateEnd), String.valueOf(patient) };
        }
        database = helper.getWritableDatabase();
        cursor = database.rawQuery(sql, selectionArgs);
        float result = 0f;
        try{if (cursor.getCount() > 0){
            cursor.moveToFirst();//when one value is expected
            result = cursor.getFloat(0);
        }}finally{cursor.close();}
        return result;
    }

    /**
     * TOTAL yields 0.0 when no rows match, so the method returns 0 in that case; the range bounds
     * are the same as in averageVoidingField.
     */
    public float totalVoidingField(String dateBegin, String dateEnd, int patient, String type, String field) {
        Cursor cursor;
        String sql;
        String[] selectionArgs;
        if (type != null){
            sql = "SELECT TOTAL( "+field+" ) FROM VoidingDiary WHERE ( date BETWEEN ? AND ? ) AND patient = ? AND type = ?";
            selectionArgs = new String[]{dateBegin, nextDate(dateEnd), String.valueOf(patient),
                    type };
        } else{
            sql = "SELECT TOTAL( "+field+" ) FROM VoidingDiary WHERE ( date BETWEEN ? AND ? ) AND patient = ?";
            selectionArgs = new String[]{dateBegin, nextDate(dateEnd), String.valueOf(patient) };
        }
        database = helper.getWritableDatabase();
        cursor = database.rawQuery(sql, selectionArgs);
        float result = 0f;
        try{if (cursor.getCount() > 0){
            cursor.moveToFirst();//when one value is expected
            result = cursor.getFloat(0);
        }}finally{cursor.close();}
        return result;
    }

    public void updateGlyco(Map map_glyco, int parentId) {
        String[] selectionArgs = { String.valueOf(parentId) };
        updateRecord("glyco", map_glyco, "id = ?", selectionArgs);
    }

    public void insertGlyco(Map map_glyco, int patient){
        // Adds patient to the caller's map; the glyco summary carries date and note only.
        map_glyco.put("patient", String.valueOf(patient));
        insertRecord("glyco", map_glyco);
    }


    public Map getGlyco(int id, int patient) {
        String[] selectionArgs = { String.valueOf(id), String.valueOf(patient) };
        // Matches both id and patient, so another patient's row gives an empty map.
        return queryRowMap("glyco", helper.glycoColumns, "id = ? AND patient = ?", selectionArgs);
    }

    public void updateCardio(Map map_cardio, int parentId) {
        String[] selectionArgs = { String.valueOf(parentId) };
        updateRecord("cardio", map_cardio, "id = ?", selectionArgs);
    }

    public void insertCardio(Map map_cardio, int patient){
        // Adds patient to the caller's map; the cardio summary carries date and note only.
        map_cardio.put("patient", String.valueOf(patient));
        insertRecord("cardio", map_cardio);
    }

    public Map getCardio(int id, int patient) {
        String[] selectionArgs = { String.valueOf(id), String.valueOf(patient) };
        return queryRowMap("cardio", helper.cardioColumns, "id = ? AND patient = ?", selectionArgs);
    }

    /**
     * Newest date first, with the day-inclusive nextDate bound; pairs with countGlycoBefore.
     */
    public long glycoIdBefore(int position, int patient, String date) {
        String selection, sortOrder = "date DESC", selectionArgs[],
                columns[] = { "id" };
        if (date.isEmpty()){
            selection = "patient = ?";
            selectionArgs = new String[]{ String.valueOf(patient) };
        }
        else{
            selection = "patient = ? AND date < ?";
            selectionArgs = new String[]{ String.valueOf(patient), nextDate(date) };
        }
        return queryIdAtPosition(columns, "glyco", position, selection, selectionArgs, sortOrder);
    }

    public void deleteGlyco(int id){
        String DELETE_ARGS[]={ String.valueOf(id) };
        deleteRecord("glyco", "id = ?", DELETE_ARGS);
    }

    /**
     * Newest date first, with the day-inclusive nextDate bound; pairs with countCardioBefore.
     */
    public long cardioIdBefore(int position, int patient, String date) {
        String selection, sortOrder = "date DESC", selectionArgs[],
                columns[] = { "id" };
        if (date.isEmpty()){
            selection = "patient = ?";
            selectionArgs = new String[]{ String.valueOf(patient) };
        }
        else{
            selection = "patient = ? AND date < ?";
            selectionArgs = new String[]{ String.valueOf(patient), nextDate(date) };
        }
        return queryIdAtPosition(columns, "cardio", position, selection, selectionArgs, sortOrder);
    }

    public void deleteCardio(int id){
        String DELETE_ARGS[]={ String.valueOf(id) };
        deleteRecord("cardio", "id = ?", DELETE_ARGS);
    }

    /**
     * Count partner of cardioIdBefore, using the same selection.
     */
    public int countCardioBefore(int patient, String date) {
        String[] columns = { "id" };
        String selection, sortOrder = "date DESC", selectionArgs[];
        if (date.isEmpty()){
            selection = "patient = ?";
            selectionArgs = new String[]{ String.valueOf(patient) };
        }
        else{
            selection = "patient = ? AND date < ?";
            selectionArgs = new String[]{ String.valueOf(patient), nextDate(date) };
        }
        return countRows(columns, "cardio", selection, selectionArgs, sortOrder);
    }

    /**
     * Count partner of glycoIdBefore, using the same selection.
     */
    public int countGlycoBefore(int patient, String date) {
        String[] columns = { "id" };
        String selection, sortOrder = "date DESC", selectionArgs[];
        if (date.isEmpty()){
            selection = "patient = ?";
            selectionArgs = new String[]{ String.valueOf(patient) };
        }
        else{
            selection = "patient = ? AND date < ?";
            selectionArgs = new String[]{ String.valueOf(patient), nextDate(date) };
        }
        return countRows(columns, "glyco", selection, selectionArgs, sortOrder);
    }

    /**
     * Unlike the range statistics, dateEnd is used as given without nextDate, so any stored date
     * text that sorts after dateEnd is left out. If stored dates carry times, a bare 'yyyy-MM-dd'
     * end excludes that day's entries. The ids come in ascending date order.
     */
    public List listCardioIdsBetween(String dateBegin, String dateEnd, int patient) {
        String[] columns = { "id" },
                selectionArgs = {String.valueOf(patient),
                        dateBegin, dateEnd };
        String sortOrder;

        String selection = "patient = ? AND ( date BETWEEN ? AND ? )";
        sortOrder = "date";

        return queryRows(columns, "cardio", selection, selectionArgs, sortOrder);
    }
    /**
     * Same bounds and ascending order as listCardioIdsBetween, applied to glyco.
     */
    public List listGlycoIdsBetween(String dateBegin, String dateEnd, int patient) {
        String[] columns = { "id" },
                selectionArgs = {String.valueOf(patient),
                        dateBegin, dateEnd };
        String sortOrder;

        String selection = "patient = ? AND ( date BETWEEN ? AND ? )";
        sortOrder = "date";

        return queryRows(columns, "glyco", selection, selectionArgs, sortOrder);
    }

    /**
     * Returns the patient's code values as Strings in table order.
     */
    public List listRsCodes(int patient) {
        String[] columns = { "code" };
        String selection = "patient = ?";
        String[] selectionArgs = { String.valueOf(patient) };
        return queryRows(columns, "rs_code", selection, selectionArgs, null);
    }

    public void insertRsCode(Map map_code, int patient){
        map_code.put("patient", String.valueOf(patient));
        insertRecord("rs_code", map_code);
    }

    /**
     * Same day-inclusive pattern, applied to the rs datetime column.
     */
    public int countRsBefore(int patient, String date) {
        String[] columns = { "id" };
        String selection, sortOrder = "datetime DESC", selectionArgs[];
        if (date.isEmpty()){
            selection = "patient = ?";
            selectionArgs = new String[]{ String.valueOf(patient) };
        }
        else{
            selection = "patient = ? AND datetime < ?";
            selectionArgs = new String[]{ String.valueOf(patient), nextDate(date) };
        }
        return countRows(columns, "rs", selection, selectionArgs, sortOrder);
    }

    /**
     * Same filter and newest-first order as countRsBefore.
     */
    public long rsIdBefore(int position, int patient, String date) {
        String selection, sortOrder = "datetime DESC", selectionArgs[],
                columns[] = { "id" };
        if (date.isEmpty()){
            selection = "patient = ?";
            selectionArgs = new String[]{ String.valueOf(patient) };
        }
        else{
            selection = "patient = ? AND datetime < ?";
            selectionArgs = new String[]{ String.valueOf(patient), nextDate(date) };
        }
        return queryIdAtPosition(columns, "rs", position, selection, selectionArgs, sortOrder);
    }

    public Map getRs(int id, int patient) {
        String[] selectionArgs = { String.valueOf(id), String.valueOf(patient) };
        return queryRowMap("rs", helper.rsColumns, "id = ? AND patient = ?", selectionArgs);
    }

    /**
     * deleteRecord removes the RS summary and its day count too.
     */
    public void deleteRs(int id){
        String DELETE_ARGS[]={ String.valueOf(id) };
        deleteRecord("rs", "id = ?", DELETE_ARGS);
    }

    public void updateRs(Map map_rs, int parentId) {
        String[] selectionArgs = { String.valueOf(parentId) };
        updateRecord("rs", map_rs, "id = ?", selectionArgs);
    }

    public void insertRs(Map map_rs, int patient){
        map_rs.put("patient", String.valueOf(patient));
        // Adds patient to the caller's map; the summary takes the day part of datetime, so
        // datetime must be present.
        insertRecord("rs", map_rs);
    }

    public int countRsCodes(int patient) {
        String[] columns = { "id" }, selectionArgs = { String.valueOf(patient) };
        return countRows(columns, "rs_code", "patient = ?", selectionArgs, null);
    }

    // Returns 1 if the patient has rs records within the range, else 0
    public int hasRsInRange(int patient, String rangeFrom, String rangeTo){
        Cursor cursor;
        String columns[]={"datetime"};
        // rangeTo is used as given, so the range includes exactly that text at its top; only the
        // row count matters, and the sort has no effect on it.
        String selection = "patient = ? AND datetime BETWEEN ? AND ?";
        String sortOrder = "datetime";
        String[] selectionArgs = { String.valueOf(patient), rangeFrom, rangeTo };

        database = helper.getWritableDatabase();
        cursor = database.query("rs", columns, selection, selectionArgs, null, null, sortOrder);
        int count;
        try{ count = cursor.getCount(); }
        finally{cursor.close();}
        return count > 0 ? 1 : 0;
    }

    /**
     * Returns the patient's earliest datetime, or '' when the patient has no rs rows.
     */
    public String getFirstRsDatetime(int patient){
        String[] columns = { "datetime" },
                selectionArgs = { String.valueOf(patient) };
        String sortOrder;

        String selection = "patient = ?";
        sortOrder = "datetime ASC";

        return queryStringAtPosition(columns, "rs", 0, selection, selectionArgs, sortOrder);
    }

    /** TECFIDERA **/
    public void updateTecfidera(Map map_tec, int parentId){
        String[] selectionArgs = { String.valueOf(parentId) };
        updateRecord("rs_tecfidera", map_tec, "id = ?", selectionArgs);
    }

    public void insertTecfidera(Map map_tec, int patient){
        map_tec.put("patient", String.valueOf(patient));
        // Adds patient to the caller's map; the summary takes the day part of datetime, so
        // datetime must be present.
        insertRecord("rs_tecfidera", map_tec);
    }

    public Map getTecfidera(int id, int patient) {
        String[] selectionArgs = {String.valueOf(id), String.valueOf(patient)};
        return queryRowMap("rs_tecfidera", helper.rsTecfideraColumns, "id = ? AND patient = ?", selectionArgs);
    }
    public void deleteTecfidera(int id){
        String selectionArgs[]={ String.valueOf(id) };
        // deleteRecord removes this record's summary and day count before the row.
        deleteRecord("rs_tecfidera", "id = ?", selectionArgs);
    }

    public long tecfideraIdOn(int position, String date, int patient){
        // Matches rows whose datetime text starts with the day part of date, so 'D 14:30' becomes
        // the pattern 'D%'; the rows are unsorted.
        String splittedDate[] = date.split("\\s+");
        String[] selectionArgs = { splittedDate[0]+"%", String.valueOf(patient) };
        return queryIdAtPosition(new String[]{"id"}, "rs_tecfidera", position, "datetime LIKE ? AND patient = ?", selectionArgs, null);
    }

    public int countTecfideraOn(String date, int patient) {
        // Same day-prefix pattern as tecfideraIdOn, so the two agree on positions.
        String splittedDate[] = date.split("\\s+");
        String[] selectionArgs = { splittedDate[0]+"%", String.valueOf(patient) };
        return countRows(new String[]{"id"}, "rs_tecfidera", "datetime LIKE ? AND patient = ?", selectionArgs, null);
    }

    public int countTecfideraBetween(String dateFrom, String dateTo, int patient) {
        // The upper bound is the next-day text of dateTo, which must carry a time part.
        String[] selectionArgs = { dateFrom, nextDate(dateTo), String.valueOf(patient) };
        return countRows(new String[]{"id"}, "rs_tecfidera", "datetime BETWEEN ? AND ? AND patient = ?", selectionArgs, null);
    }

    public String getFirstTecfideraDate(int patient){
        String selection = "patient = ?";
        String[] selectionArgs = { String.valueOf(patient) };
        String sortOrder = "datetime ASC";
        String date = queryStringAtPosition(new String[]{"datetime"}, "rs_tecfidera", 0, selection, selectionArgs, sortOrder);
        Log.v("DD", "dbApi date: "+date);
        // Returns the earliest datetime of the patient. With no record, a fixed fallback string
        // is returned, so callers always get a non-empty value.
        return (!date.isEmpty()) ? date : "2200-01-01";
    }

    public void updateReminderTask(Map map_reminderTask, int reminderTaskId){
        String[] selectionArgs = { String.valueOf(reminderTaskId) };
        // reminderTask has no summary mapping, so only the row changes and dateCounts is left as
        // it is.
        updateRecord("reminderTask", map_reminderTask, "id = ?", selectionArgs);
    }

    // Counts the patient's reminders whose special value is 2 or 3
    public int countSpecialReminders(int patient) {
        String[] columns = { "id" };
        String selection = "patient = ? AND ( special = ? OR special = ? )";
        // special is compared with the texts '2' and '3'.
        String[] selectionArgs = { String.valueOf(patient), String.valueOf(2), String.valueOf(3) };
        return countRows(columns, "reminder", selection, selectionArgs, null);
    }
}
