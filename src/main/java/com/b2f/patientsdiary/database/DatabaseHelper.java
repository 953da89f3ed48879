/*
 * Creates, seeds and migrates the SQLite database file PD.db at schema version 15 through the
 * SQLiteOpenHelper callbacks. When the file does not exist, onCreate builds the tables and four
 * patient-keyed indexes, then fills insurance and MedLinks from bundled property-list resources.
 * On a version change, onUpgrade rebuilds and refills MedLinks, then walks each version after the
 * stored one and applies the table or column additions tied to it. onDowngrade sends downgrades
 * through the same path. The String arrays list each table's column names, and the stored Context
 * lets the seeding methods open raw resources.
 */
package com.b2f.patientsdiary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.b2f.patientsdiary.R;
import com.dd.plist.NSArray;
import com.dd.plist.PropertyListParser;

import java.io.InputStream;
import java.util.Map;

/**
 * Helper class for low level access to application database / all tables are created here
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /** Column names of the tables */
    String[] alarmColumns = {
            "id",
            "active",
            "addGPS",
            "call",
            "callName",
            "email",
            "emailName",
            "name",
            "note",
            "sms",
            "smsName",
            "logs",
            "patient"
    };

    /**
     * Column names of the allergy table, in the same order as its CREATE TABLE statement; drugs is
     * TEXT there, while doctor, patient and reminder are INTEGER.
     */
    String[] allergyColumns = {
            "id",
            "active",
            "dateBegin",
            "dateEnd",
            "drugs",
            "name",
            "note",
            "doctor",
            "patient",
            "reminder"
    };

    /**
     * Columns of the attachment table; medicalReport is an INTEGER column with no FOREIGN KEY
     * constraint, so SQLite accepts any value in it.
     */
    String[] attachmentColumns = {
            "id",
            "document",
            "medicalReport"
    };

    /**
     * Columns of the table that onCreate creates as doctors (plural); allergies, drugs,
     * medicalReports, patients and vaccinations are TEXT columns there.
     */
    String[] doctorColumns = {
            "id",
            "city",
            "email",
            "firstName",
            "lastName",
            "note",
            "phoneNumber",
            "postalCode",
            "spec",
            "state",
            "street",
            "title",
            "web",
            "workingHours",
            "workplaceName",
            "allergies",
            "drugs",
            "medicalReports",
            "patients",
            "vaccinations"
    };

    /**
     * Columns of the drug table; packingCount and surcharge are REAL, and doctors is INTEGER here,
     * unlike the TEXT doctors column of the patient table.
     */
    String[] drugColumns = {
            "id",
            "category",
            "dosage",
            "manufacturer",
            "name",
            "note",
            "packingCount",
            "strength",
            "surcharge",
            "usageBegin",
            "usageEnd",
            "doctors",
            "epiCalendars",
            "patient",
            "reminder"
    };

    /**
     * Columns of EPICalendar; patient, dateBegin, dateEnd, type and id from this list make up
     * epicalendarIndex.
     */
    String[] epiCalendarColumns = {
            "id",
            "allDay",
            "dateBegin",
            "dateEnd",
            "desc",
            "name",
            "note",
            "type",
            "unit",
            "value",
            "drug",
            "ovulationCalendar",
            "patient"
    };

    /**
     * Columns of EPIQuiz: id, the 31 INTEGER answer columns a101 through a131, then date and
     * patient; a new answer column needs matching changes here, in onCreate and in an onUpgrade
     * step.
     */
    String[] epiQuizColumns = {
            "id",
            "a101",
            "a102",
            "a103",
            "a104",
            "a105",
            "a106",
            "a107",
            "a108",
            "a109",
            "a110",
            "a111",
            "a112",
            "a113",
            "a114",
            "a115",
            "a116",
            "a117",
            "a118",
            "a119",
            "a120",
            "a121",
            "a122",
            "a123",
            "a124",
            "a125",
            "a126",
            "a127",
            "a128",
            "a129",
            "a130",
            "a131",
            "date",
            "patient"
    };

    /**
     * Columns of the insurance table that insertInsurances fills; seeding sets every column here
     * except id, which SQLite assigns, and patients, which stays NULL.
     */
    String[] insuranceColumns = {
            "id",
            "city",
            "code",
            "email",
            "name",
            "note",
            "phoneNumber",
            "postalCode",
            "state",
            "street",
            "web",
            "patients"
    };

    /**
     * Columns of the log table; latitude and longitude are REAL, type is INTEGER, and alarm is
     * TEXT.
     */
    String[] logColumns = {
            "id",
            "date",
            "latitude",
            "longitude",
            "name",
            "note",
            "to_c",
            "toName",
            "type",
            "alarm",
            "patient"
    };

    /**
     * Columns of measurement; the last three are the ones the version 15 step adds, and ALTER
     * TABLE ADD COLUMN appends at the end, so an upgraded table has the same column order as a
     * freshly created one.
     */
    String[] measurementColumns = {
            "id",
            "date",
            "height",
            "note",
            "temperature",
            "weight",
            "bmi",
            "patient",
            "fatPercentage",
            "musclesPercentage",
            "waterPercentage"
    };

    /**
     * Columns of the table created as MedicalReport; attachments is TEXT, doctor and patient are
     * INTEGER.
     */
    String[] medicalReportColumns = {
            "id",
            "date",
            "diagnosisCode",
            "name",
            "note",
            "spec",
            "type",
            "attachments",
            "doctor",
            "patient"
    };

    /**
     * Columns of MedLinks, the table insertMedLinks fills; it has no patient column, and onUpgrade
     * drops and refills it on every version change.
     */
    String[] medLinksColumns = {
            "id",
            "imageFN",
            "note",
            "order_c",
            "url"
    };

    /**
     * Columns of MedLinksUsr, which shares note, order_c and url with MedLinks but has name
     * instead of imageFN plus a patient column; onUpgrade leaves this table untouched.
     */
    String[] medLinksUsrColumns = {
            "id",
            "name",
            "note",
            "order_c",
            "url",
            "patient"
    };

    /**
     * Columns of OvulationCalendar; patient, date and id from this list form ovulationIndex.
     */
    String[] ovulationCalendarColumns = {
            "id",
            "date",
            "note",
            "state",
            "epiCalendar",
            "patient"
    };

    /**
     * Columns of the patient table: personal fields, then a column named after each related record
     * table, from alarms to voidingDiaryStats, all TEXT except insurance, which is INTEGER.
     */
    String[] patientColumns = {
            "id",
            "bloodGroup",
            "bloodGroupFactor",
            "city",
            "dateOfBirth",
            "email",
            "familyAnamnesisF",
            "familyAnamnesisM",
            "familyState",
            "firstName",
            "gender",
            "healthAnamnesis",
            "idNumber",
            "insuranceNumber",
            "lastName",
            "note",
            "passwd",
            "phoneNumber",
            "photo",
            "postalCode",
            "street",
            "title",
            "alarms",
            "allergies",
            "doctors",
            "drugs",
            "epiCalendars",
            "epiQuizes",
            "insurance",
            "logs",
            "measurements",
            "medicalReports",
            "medlinksUsr",
            "ovulationCalendars",
            "reminders",
            "surgeries",
            "vaccination",
            "voidingDiary",
            "voidingDiaryStats"
    };

    /**
     * Columns of quickView; quickviewIndex leads with patient, then date, type, parentId and id,
     * so a lookup by patient, or by patient and date, can use it.
     */
    String[] quickViewColumns = {
            "id",
            "type",
            "parentId",
            "patient",
            "date",
            "info",
            "note"
    };

    /**
     * Columns of reminder; the final three have schema defaults of 0, 0 and 1, so an insert that
     * leaves them out stores those values.
     */
    String[] reminderColumns = {
            "id",
            "active",
            "dateBegin",
            "dateEnd",
            "name",
            "note",
            "other",
            "repeating",
            "type",
            "allergy",
            "drug",
            "patient",
            "vaccination",
            "special",
            "successive_reminders",
            "successive_delay"
    };

    /**
     * Columns of reminderTask, which repeats the three trailing reminder columns with the same
     * defaults; remindertaskIndex covers patient, startDate, reminderId and id.
     */
    String[] reminderTaskColumns = {
            "id",
            "reminderId",
            "alarmId",
            "patient",
            "startDate",
            "special",
            "successive_reminders",
            "successive_delay"
    };

    /**
     * Columns of surgery: a date, name and note per row, linked to a patient by an INTEGER column.
     */
    String[] surgeryColumns = {
            "id",
            "date",
            "name",
            "note",
            "patient"
    };

    /**
     * Columns of vaccination; remind is TEXT, while doctor, patient and reminder are INTEGER.
     */
    String[] vaccinationColumns = {
            "id",
            "batch",
            "dateApplication",
            "dateNextApplication",
            "drugName",
            "name",
            "note",
            "remind",
            "doctor",
            "patient",
            "reminder"
    };

    /**
     * Columns of VoidingDiary; amount is REAL, type is INTEGER, and forcing, leakage, noteShow and
     * urination are TEXT.
     */
    String[] voidingDiaryColumns = {
            "id",
            "amount",
            "date",
            "forcing",
            "leakage",
            "note",
            "noteShow",
            "type",
            "urination",
            "patient"
    };

    /**
     * Columns of VoidingDiaryStats: a dateFrom to dateTo range per patient.
     */
    String[] voidingDiaryStatsColumns = {
            "id",
            "dateFrom",
            "dateTo",
            "patient"
    };

    /**
     * Columns of glyco, listed in a different order from its CREATE TABLE statement, where
     * glucose, hemoglobin and unit come before note and patient; anything that reads columns by
     * position must follow the table order, not this list.
     */
    String[] glycoColumns = {
            "id",
            "date",
            "patient",
            "note",
            "glucose",
            "hemoglobin",
            "unit"
    };

    /**
     * Columns of cardio, again in a different order from the table, which puts systolic, diastolic
     * and pulse before note and patient.
     */
    String[] cardioColumns = {
            "id",
            "date",
            "patient",
            "note",
            "systolic",
            "diastolic",
            "pulse"
    };

    /**
     * Columns of rs: patient, datetime, application, reaction, feeling and side-effect fields,
     * then three blocks of seven columns prefixed drug_one_, drug_two_ and drug_three_ with the
     * same suffixes, then note.
     */
    String[] rsColumns = {
            "id",
            "patient",
            "datetime",
            "app_kind",
            "app_place",
            "reaction",
            "reaction_note",
            "feeling",
            "side_effects",
            "side_effects_other",
            "drug_one_active",
            "drug_one_as",
            "drug_one_as_other",
            "drug_one_name",
            "drug_one_pill_dose",
            "drug_one_pill_cnt_before",
            "drug_one_pill_cnt_after",
            "drug_two_active",
            "drug_two_as",
            "drug_two_as_other",
            "drug_two_name",
            "drug_two_pill_dose",
            "drug_two_pill_cnt_before",
            "drug_two_pill_cnt_after",
            "drug_three_active",
            "drug_three_as",
            "drug_three_as_other",
            "drug_three_name",
            "drug_three_pill_dose",
            "drug_three_pill_cnt_before",
            "drug_three_pill_cnt_after",
            "note"
    };

    /**
     * Columns of rs_code: one TEXT code per row, tied to a patient by an INTEGER column.
     */
    String[] rsCodeColumns = {
            "id",
            "patient",
            "code"
    };

    /**
     * Columns of the last table onCreate builds; strength, feeling and side_effect are INTEGER,
     * side_effect_other and note are TEXT.
     */
    String[] rsTecfideraColumns = {
            "id",
            "patient",
            "datetime",
            "strength",
            "feeling",
            "side_effect",
            "side_effect_other",
            "note"
    };

    /** Context used to read the raw resources */
    private Context context;

    /**
     * Sets PD.db as the file name and 15 as the schema version; the framework opens the file
     * lazily on the first getReadableDatabase or getWritableDatabase call. Raising the version
     * number makes the framework run onUpgrade on existing files, so a new case for that number
     * belongs in its loop.
     */
    public DatabaseHelper(Context context) {
        super(context, "PD.db", null, 15);
        // Kept for insertInsurances and insertMedLinks, which the callbacks call later to open raw
        // resources.
        this.context = context;
    }

    /**
     * Runs only when PD.db does not exist yet, inside the transaction SQLiteOpenHelper opens
     * around it, so an SQL error thrown here leaves no partly built schema. Tables come first,
     * then the indexes that need them, then seeding, which needs insurance and MedLinks to exist.
     * The schema built here must equal what onUpgrade produces from any older version.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        /** Create the tables and indexes */
        db.execSQL("CREATE TABLE alarm ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " active TEXT,"
                + " addGPS TEXT,"
                + " call TEXT,"
                + " callName TEXT,"
                + " email TEXT,"
                + " emailName TEXT,"
                + " name TEXT,"
                + " note TEXT,"
                + " sms TEXT,"
                + " smsName TEXT,"
                + " logs TEXT,"
                + " patient INTEGER"
                + " );");

        // Like every other table here, allergy declares its id as INTEGER PRIMARY KEY
        // AUTOINCREMENT, so SQLite never reuses the id of a deleted row. The patient, doctor and
        // reminder links are plain INTEGER columns without constraints.
        db.execSQL("CREATE TABLE allergy ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " active TEXT,"
                + " dateBegin TEXT,"
                + " dateEnd TEXT,"
                + " drugs TEXT,"
                + " name TEXT,"
                + " note TEXT,"
                + " doctor INTEGER,"
                + " patient INTEGER,"
                + " reminder INTEGER"
                + " );");

        db.execSQL("CREATE TABLE attachment ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " document TEXT,"
                + " medicalReport INTEGER"
                + " );");

        db.execSQL("CREATE TABLE doctors ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " city TEXT,"
                + " email TEXT,"
                + " firstName TEXT,"
                + " lastName TEXT,"
                + " note TEXT,"
                + " phoneNumber TEXT,"
                + " postalCode TEXT,"
                + " spec TEXT,"
                + " state TEXT,"
                + " street TEXT,"
                + " title TEXT,"
                + " web TEXT,"
                + " workingHours TEXT,"
                + " workplaceName TEXT,"
                + " allergies TEXT,"
                + " drugs TEXT,"
                + " medicalReports TEXT,"
                + " patients TEXT,"
                + " vaccinations TEXT"
                + " );");

        // drug stores packingCount and surcharge as REAL, so fractional values keep their
        // decimals.
        db.execSQL("CREATE TABLE drug ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " category TEXT,"
                + " dosage TEXT,"
                + " manufacturer TEXT,"
                + " name TEXT,"
                + " note TEXT,"
                + " packingCount REAL,"
                + " strength TEXT,"
                + " surcharge REAL,"
                + " usageBegin TEXT,"
                + " usageEnd TEXT,"
                + " doctors INTEGER,"
                + " epiCalendars TEXT,"
                + " patient INTEGER,"
                + " reminder INTEGER"
                + " );");

        db.execSQL("CREATE TABLE EPICalendar ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " allDay TEXT,"
                + " dateBegin TEXT,"
                + " dateEnd TEXT,"
                + " desc TEXT,"
                + " name TEXT,"
                + " note TEXT,"
                + " type INTEGER,"
                + " unit TEXT,"
                + " value TEXT,"
                + " drug INTEGER,"
                + " ovulationCalendar TEXT,"
                + " patient INTEGER"
                + " );");

        // The 31 answer columns are INTEGER; a new quiz answer needs a column here and an ALTER
        // TABLE step in onUpgrade.
        db.execSQL("CREATE TABLE EPIQuiz ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " a101 INTEGER,"
                + " a102 INTEGER,"
                + " a103 INTEGER,"
                + " a104 INTEGER,"
                + " a105 INTEGER,"
                + " a106 INTEGER,"
                + " a107 INTEGER,"
                + " a108 INTEGER,"
                + " a109 INTEGER,"
                + " a110 INTEGER,"
                + " a111 INTEGER,"
                + " a112 INTEGER,"
                + " a113 INTEGER,"
                + " a114 INTEGER,"
                + " a115 INTEGER,"
                + " a116 INTEGER,"
                + " a117 INTEGER,"
                + " a118 INTEGER,"
                + " a119 INTEGER,"
                + " a120 INTEGER,"
                + " a121 INTEGER,"
                + " a122 INTEGER,"
                + " a123 INTEGER,"
                + " a124 INTEGER,"
                + " a125 INTEGER,"
                + " a126 INTEGER,"
                + " a127 INTEGER,"
                + " a128 INTEGER,"
                + " a129 INTEGER,"
                + " a130 INTEGER,"
                + " a131 INTEGER,"
                + " date TEXT,"
                + " patient INTEGER"
                + " );");

        db.execSQL("CREATE TABLE insurance ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " city TEXT,"
                + " code INTEGER,"
                + " email TEXT,"
                + " name TEXT,"
                + " note TEXT,"
                + " phoneNumber TEXT,"
                + " postalCode TEXT,"
                + " state TEXT,"
                + " street TEXT,"
                + " web TEXT,"
                + " patients TEXT"
                + " );");

        db.execSQL("CREATE TABLE log ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " date TEXT,"
                + " latitude REAL,"
                + " longitude REAL,"
                + " name TEXT,"
                + " note TEXT,"
                + " to_c TEXT,"
                + " toName TEXT,"
                + " type INTEGER,"
                + " alarm TEXT,"
                + " patient INTEGER"
                + " );");

        // This statement already includes the three percentage columns that the version 15 upgrade
        // adds with ALTER TABLE, in the same trailing position.
        db.execSQL("CREATE TABLE measurement ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " date TEXT,"
                + " height REAL,"
                + " note TEXT,"
                + " temperature REAL,"
                + " weight REAL,"
                + " bmi REAL,"
                + " patient INTEGER,"
                + " fatPercentage REAL,"
                + " musclesPercentage REAL,"
                + " waterPercentage REAL"
                + " );");

        db.execSQL("CREATE TABLE MedicalReport ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " date TEXT,"
                + " diagnosisCode TEXT,"
                + " name TEXT,"
                + " note TEXT,"
                + " spec TEXT,"
                + " type TEXT,"
                + " attachments TEXT,"
                + " doctor INTEGER,"
                + " patient INTEGER"
                + " );");

        // Must stay identical to the MedLinks statement in onUpgrade, because that one replaces
        // this table on every version change.
        db.execSQL("CREATE TABLE MedLinks ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " imageFN TEXT,"
                + " note TEXT,"
                + " order_c INTEGER,"
                + " url TEXT"
                + " );");

        db.execSQL("CREATE TABLE MedLinksUsr ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " name TEXT,"
                + " note TEXT,"
                + " order_c INTEGER,"
                + " url TEXT,"
                + " patient INTEGER"
                + " );");

        db.execSQL("CREATE TABLE OvulationCalendar ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " date TEXT,"
                + " note TEXT,"
                + " state INTEGER,"
                + " epiCalendar TEXT,"
                + " patient INTEGER"
                + " );");

        // The patient row holds personal data plus one column per related table; only insurance is
        // INTEGER, the rest of those link columns are TEXT.
        db.execSQL("CREATE TABLE patient ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " bloodGroup INTEGER,"
                + " bloodGroupFactor INTEGER,"
                + " city TEXT,"
                + " dateOfBirth TEXT,"
                + " email TEXT,"
                + " familyAnamnesisF TEXT,"
                + " familyAnamnesisM TEXT,"
                + " familyState INTEGER,"
                + " firstName TEXT,"
                + " gender INTEGER,"
                + " healthAnamnesis TEXT,"
                + " idNumber TEXT,"
                + " insuranceNumber TEXT,"
                + " lastName TEXT,"
                + " note TEXT,"
                + " passwd TEXT,"
                + " phoneNumber TEXT,"
                + " photo TEXT,"
                + " postalCode TEXT,"
                + " street TEXT,"
                + " title TEXT,"
                + " alarms TEXT,"
                + " allergies TEXT,"
                + " doctors TEXT,"
                + " drugs TEXT,"
                + " epiCalendars TEXT,"
                + " epiQuizes TEXT,"
                + " insurance INTEGER,"
                + " logs TEXT,"
                + " measurements TEXT,"
                + " medicalReports TEXT,"
                + " medlinksUsr TEXT,"
                + " ovulationCalendars TEXT,"
                + " reminders TEXT,"
                + " surgeries TEXT,"
                + " vaccination TEXT,"
                + " voidingDiary TEXT,"
                + " voidingDiaryStats TEXT"
                + " );");

        db.execSQL("CREATE TABLE quickView ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " type TEXT,"
                + " parentId INTEGER,"
                + " patient INTEGER,"
                + " date TEXT,"
                + " info TEXT,"
                + " note TEXT"
                + " );");

        // The DEFAULT clauses on special, successive_reminders and successive_delay match the
        // version 9 ALTER TABLE steps. On upgraded files, existing rows receive those same
        // defaults.
        db.execSQL("CREATE TABLE reminder ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " active TEXT,"
                + " dateBegin TEXT,"
                + " dateEnd TEXT,"
                + " name TEXT,"
                + " note TEXT,"
                + " other TEXT,"
                + " repeating TEXT,"
                + " type TEXT,"
                + " allergy INTEGER,"
                + " drug INTEGER,"
                + " patient INTEGER,"
                + " vaccination INTEGER,"
                + " special INTEGER DEFAULT 0,"
                + " successive_reminders INTEGER DEFAULT 0,"
                + " successive_delay INTEGER DEFAULT 1"
                + " );");

        // Shares the three defaulted columns with reminder; both definitions and both version 9
        // steps must change together.
        db.execSQL("CREATE TABLE reminderTask ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " reminderId INTEGER,"
                + " alarmId INTEGER,"
                + " patient INTEGER,"
                + " startDate TEXT,"
                + " special INTEGER DEFAULT 0,"
                + " successive_reminders INTEGER DEFAULT 0,"
                + " successive_delay INTEGER DEFAULT 1"
                + " );");

        db.execSQL("CREATE TABLE surgery ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " date TEXT,"
                + " name TEXT,"
                + " note TEXT,"
                + " patient INTEGER"
                + " );");

        db.execSQL("CREATE TABLE vaccination ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " batch TEXT,"
                + " dateApplication TEXT,"
                + " dateNextApplication TEXT,"
                + " drugName TEXT,"
                + " name TEXT,"
                + " note TEXT,"
                + " remind TEXT,"
                + " doctor INTEGER,"
                + " patient INTEGER,"
                + " reminder INTEGER"
                + " );");

        db.execSQL("CREATE TABLE VoidingDiary ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " amount REAL,"
                + " date TEXT,"
                + " forcing TEXT,"
                + " leakage TEXT,"
                + " note TEXT,"
                + " noteShow TEXT,"
                + " type INTEGER,"
                + " urination TEXT,"
                + " patient INTEGER"
                + " );");

        db.execSQL("CREATE TABLE VoidingDiaryStats ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " dateFrom TEXT,"
                + " dateTo TEXT,"
                + " patient INTEGER"
                + " );");

        // Same definition as the version 6 step in onUpgrade; a change to one must be made to the
        // other.
        db.execSQL("CREATE TABLE glyco ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " date TEXT,"
                + " glucose INTEGER,"
                + " hemoglobin INTEGER,"
                + " unit INTEGER,"
                + " note TEXT,"
                + " patient INTEGER"
                + " );");

        db.execSQL("CREATE TABLE cardio ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " date TEXT,"
                + " systolic INTEGER,"
                + " diastolic INTEGER,"
                + " pulse INTEGER,"
                + " note TEXT,"
                + " patient INTEGER"
                + " );");

        // Same definition as the version 7 step in onUpgrade, and the column list must stay in
        // line with rsColumns.
        db.execSQL("CREATE TABLE rs ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " patient INTEGER,"
                + " datetime TEXT,"
                + " app_kind INTEGER,"
                + " app_place INTEGER,"
                + " reaction TEXT,"
                + " reaction_note TEXT,"
                + " feeling INTEGER,"
                + " side_effects INTEGER,"
                + " side_effects_other TEXT,"
                + " drug_one_active TEXT,"
                + " drug_one_as INTEGER,"
                + " drug_one_as_other TEXT,"
                + " drug_one_name INTEGER,"
                + " drug_one_pill_dose REAL,"
                + " drug_one_pill_cnt_before REAL,"
                + " drug_one_pill_cnt_after REAL,"
                + " drug_two_active TEXT,"
                + " drug_two_as INTEGER,"
                + " drug_two_as_other TEXT,"
                + " drug_two_name INTEGER,"
                + " drug_two_pill_dose REAL,"
                + " drug_two_pill_cnt_before REAL,"
                + " drug_two_pill_cnt_after REAL,"
                + " drug_three_active TEXT,"
                + " drug_three_as INTEGER,"
                + " drug_three_as_other TEXT,"
                + " drug_three_name INTEGER,"
                + " drug_three_pill_dose REAL,"
                + " drug_three_pill_cnt_before REAL,"
                + " drug_three_pill_cnt_after REAL,"
                + " note TEXT"
                + " );");

        // Created here for fresh installs and in the version 7 step for upgraded ones.
        db.execSQL("CREATE TABLE rs_code ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " patient INTEGER,"
                + " code TEXT"
                + " );");

        // Created here for fresh installs and in the version 8 step for upgraded ones.
        db.execSQL("CREATE TABLE rs_tecfidera ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " patient INTEGER,"
                + " datetime TEXT,"
                + " strength INTEGER,"
                + " feeling INTEGER,"
                + " side_effect INTEGER,"
                + " side_effect_other TEXT,"
                + " note TEXT"
                + " );");

        // Each index leads with patient, so SQLite can use it for queries that filter by patient
        // and then by date (leftmost-prefix rule). The indexes are created after the tables they
        // reference.
        db.execSQL("CREATE INDEX ovulationIndex ON OvulationCalendar ( patient, date, id );");
        db.execSQL("CREATE INDEX epicalendarIndex ON EPICalendar ( patient, dateBegin, dateEnd, type, id );");
        db.execSQL("CREATE INDEX quickviewIndex ON quickView ( patient, date, type, parentId, id );");
        db.execSQL("CREATE INDEX remindertaskIndex ON reminderTask ( patient, startDate, reminderId, id );");
        // Seeding runs last, after the insurance table exists; a failure inside is caught there,
        // so schema creation still completes.
        insertInsurances(db);
        // Fills MedLinks, the same call onUpgrade makes after rebuilding that table.
        insertMedLinks(db);
    }

    /**
     * Runs when the stored version is lower than 15, inside the helper's transaction. It first
     * replaces MedLinks whatever the versions are, then applies one step per version from
     * oldVersion + 1 to newVersion.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Loop counter naming the version whose changes are being applied.
        int ver;

        // Verbose log under tag DD, recording both version numbers.
        Log.v("DD", "Upgrading from version " + oldVersion + " to " + newVersion);

		/* Update the link table */
        db.execSQL("DROP TABLE IF EXISTS MedLinks");
        // The table was just dropped, so it is recreated empty with the same columns as in
        // onCreate before insertMedLinks refills it from the resource.
        db.execSQL("CREATE TABLE MedLinks ("
                + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " imageFN TEXT,"
                + " note TEXT,"
                + " order_c INTEGER,"
                + " url TEXT"
                + " );"
        );

        // Refills MedLinks after it is recreated, so each version change leaves that table
        // matching the bundled resource.
        insertMedLinks(db);

        // Starts one past oldVersion so each step runs once, for the version that introduced it;
        // for example, 5 to 15 runs cases 6, 7, 8, 9 and 15, while 10 to 14 match no case and
        // change nothing. When oldVersion is not below newVersion, the body never runs.
        for (ver = oldVersion + 1; ver <= newVersion; ver++) {
            // Only versions with schema changes have a case; any other value falls through the
            // switch without effect.
            switch (ver) {
                // Version 6 added the glyco and cardio tables; the definitions must match
                // onCreate.
                case 6:
                    db.execSQL("CREATE TABLE glyco ("
                            + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " date TEXT,"
                            + " glucose INTEGER,"
                            + " hemoglobin INTEGER,"
                            + " unit INTEGER,"
                            + " note TEXT,"
                            + " patient INTEGER"
                            + " );");

                    db.execSQL("CREATE TABLE cardio ("
                            + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " date TEXT,"
                            + " systolic INTEGER,"
                            + " diastolic INTEGER,"
                            + " pulse INTEGER,"
                            + " note TEXT,"
                            + " patient INTEGER"
                            + " );");

                    // Each break keeps a step from falling into the next one. Without it, ver 6
                    // would also create rs, and ver 7 would then fail with table rs already
                    // exists.
                    break;

                // Version 7 added rs and rs_code.
                case 7:
                    db.execSQL("CREATE TABLE rs ("
                            + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " patient INTEGER,"
                            + " datetime TEXT,"
                            + " app_kind INTEGER,"
                            + " app_place INTEGER,"
                            + " reaction TEXT,"
                            + " reaction_note TEXT,"
                            + " feeling INTEGER,"
                            + " side_effects INTEGER,"
                            + " side_effects_other TEXT,"
                            + " drug_one_active TEXT,"
                            + " drug_one_as INTEGER,"
                            + " drug_one_as_other TEXT,"
                            + " drug_one_name INTEGER,"
                            + " drug_one_pill_dose REAL,"
                            + " drug_one_pill_cnt_before REAL,"
                            + " drug_one_pill_cnt_after REAL,"
                            + " drug_two_active TEXT,"
                            + " drug_two_as INTEGER,"
                            + " drug_two_as_other TEXT,"
                            + " drug_two_name INTEGER,"
                            + " drug_two_pill_dose REAL,"
                            + " drug_two_pill_cnt_before REAL,"
                            + " drug_two_pill_cnt_after REAL,"
                            + " drug_three_active TEXT,"
                            + " drug_three_as INTEGER,"
                            + " drug_three_as_other TEXT,"
                            + " drug_three_name INTEGER,"
                            + " drug_three_pill_dose REAL,"
                            + " drug_three_pill_cnt_before REAL,"
                            + " drug_three_pill_cnt_after REAL,"
                            + " note TEXT"
                            + " );");

                    db.execSQL("CREATE TABLE rs_code ("
                            + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " patient INTEGER,"
                            + " code TEXT"
                            + " );");

                    break;
                // Version 8 added one table, the last one built in onCreate.
                case 8:
                    db.execSQL("CREATE TABLE rs_tecfidera ("
                            + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " patient INTEGER,"
                            + " datetime TEXT,"
                            + " strength INTEGER,"
                            + " feeling INTEGER,"
                            + " side_effect INTEGER,"
                            + " side_effect_other TEXT,"
                            + " note TEXT"
                            + " );");

                    break;
                // Version 9 added three columns to reminder and reminderTask; ALTER TABLE with
                // DEFAULT gives existing rows 0, 0 and 1.
                case 9:
                    db.execSQL("ALTER TABLE reminder ADD COLUMN special INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE reminder ADD COLUMN successive_reminders INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE reminder ADD COLUMN successive_delay INTEGER DEFAULT 1");

                    // The same three columns and defaults on reminderTask, so both tables carry
                    // them.
                    db.execSQL("ALTER TABLE reminderTask ADD COLUMN special INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE reminderTask ADD COLUMN successive_reminders INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE reminderTask ADD COLUMN successive_delay INTEGER DEFAULT 1");
                    break;
                // Version 15 added the three measurement percentage columns; existing rows get
                // NULL because no DEFAULT is given.
                case 15:
                    db.execSQL("ALTER TABLE measurement ADD COLUMN fatPercentage REAL");
                    db.execSQL("ALTER TABLE measurement ADD COLUMN musclesPercentage REAL");
                    db.execSQL("ALTER TABLE measurement ADD COLUMN waterPercentage REAL");
                    break;
            }
        }
    }

    /**
     * SQLiteOpenHelper's own onDowngrade throws an exception; this override goes through onUpgrade
     * instead.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // With oldVersion above newVersion the upgrade loop never runs, so a downgrade only
        // rebuilds and refills MedLinks and leaves every other table and column as it is.
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Reads the raw resource insurances as a property list whose root is an array of dictionaries
     * and inserts one insurance row per dictionary. Any exception stops the loop, so rows inserted
     * before the failing entry remain and later ones are skipped.
     */
    public void insertInsurances(SQLiteDatabase db) {
        // try-with-resources closes the resource stream after the loop or after an exception; a
        // missing resource throws, and the catch below handles it.
        try (InputStream in = context.getResources().openRawResource(R.raw.insurances)) {
            // The root must be an array; any other property-list type throws ClassCastException,
            // which the catch handles.
            NSArray root = (NSArray) PropertyListParser.parse(in);

            for(int i = 0; i < root.count(); i++) {
                // Each element must convert to a Map, which a property-list dictionary does; a
                // different element type ends the loop through the catch.
                Map<String, Object> dict = (Map<String, Object>) root.objectAtIndex(i).toJavaObject();

                // Unboxing requires code to be present and an Integer; a missing key throws
                // NullPointerException and another type throws ClassCastException, both ending the
                // import.
                int code = (Integer) dict.get("code");
                // A missing string key gives null, and ContentValues stores it as SQL NULL, so
                // such entries still insert.
                String name = (String) dict.get("name");
                String note = (String) dict.get("note");
                String street = (String) dict.get("street");
                String city = (String) dict.get("city");
                String postalCode = (String) dict.get("postalCode");
                String state = (String) dict.get("state");
                String phoneNumber = (String) dict.get("phoneNumber");
                String email = (String) dict.get("email");
                String web = (String) dict.get("web");

                // A new ContentValues per entry keeps values from one dictionary out of the next
                // row.
                ContentValues newRow = new ContentValues();

                newRow.put("code", code);
                newRow.put("name", name);
                newRow.put("note", note);
                newRow.put("street", street);
                newRow.put("city", city);
                newRow.put("postalCode", postalCode);
                newRow.put("state", state);
                newRow.put("phoneNumber", phoneNumber);
                newRow.put("email", email);
                newRow.put("web", web);

                // insert returns the new row id, or -1 if the insert fails; the result is not
                // checked, so the loop moves on to the next entry.
                db.insert("insurance", null, newRow);
            }
        } catch (Exception e) {
            // The exception is only printed and not rethrown, so onCreate carries on and its
            // transaction still commits whatever rows were inserted.
            e.printStackTrace();
        }
    }

    /**
     * Reads the raw resource medlinks the same way and inserts one MedLinks row per dictionary.
     * Callers run it right after creating an empty MedLinks table, so it never adds duplicates to
     * existing links.
     */
    public void insertMedLinks(SQLiteDatabase db) {
        try (InputStream in = context.getResources().openRawResource(R.raw.medlinks)) {
            // The root must be an array of dictionaries; anything else ends the import in the
            // catch.
            NSArray root = (NSArray) PropertyListParser.parse(in);
            for(int i = 0; i < root.count(); i++) {
                Map<String, Object> dict = (Map<String, Object>) root.objectAtIndex(i).toJavaObject();

                String url = (String) dict.get("url");
                String note = (String) dict.get("note");
                String imageFN = (String) dict.get("imageFN");
                // The entry's order must be present and an Integer, or unboxing throws and the
                // rest of the list is skipped.
                int order = (Integer) dict.get("order");

                ContentValues newRow = new ContentValues();

                newRow.put("url", url);
                newRow.put("note", note);
                newRow.put("imageFN", imageFN);
                // The property-list key order is stored in the column order_c.
                newRow.put("order_c", order);
                // The insert result is not checked; a failed row does not stop later entries.
                db.insert("MedLinks", null, newRow);
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so onCreate or onUpgrade continues with
            // whatever links were inserted.
            e.printStackTrace();
        }
    }
}
