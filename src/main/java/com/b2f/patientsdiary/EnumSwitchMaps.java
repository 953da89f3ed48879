/*
 * Builds five lookup tables, one per enum, that turn a constant's ordinal into a small case
 * number. Each table is sized by its enum's values() length and filled once in the static
 * initializer. Each listed constant gets a number counting up from 1 in listing order, and any
 * slot not assigned keeps the int default 0. Every assignment sits in its own try, so a constant
 * absent from the enum at run time raises NoSuchFieldError and leaves only that slot at 0, while
 * the rest of the table is still filled.
 */
package com.b2f.patientsdiary;

import com.b2f.patientsdiary.epi.ScreenType;
import com.b2f.patientsdiary.menu.MainMenuItem;
import com.b2f.patientsdiary.menu.MeasureType;
import com.b2f.patientsdiary.menu.SettingsSubmenuItem;

class EnumSwitchMaps {
    /**
     * Indexed by ScreenType ordinal; for example Quiz maps to 3 and EpiStop to 4, whatever their
     * ordinals are.
     */
    static final int[] screenTypeMap;
    /**
     * Indexed by MainMenuItem ordinal, with the eight listed items numbered 1 through 8.
     */
    static final int[] mainMenuItemMap;
    /**
     * Indexed by MeasureType ordinal; the thirteen listed types get 1 through 13, so
     * RSTecfideraCal maps to 13.
     */
    static final int[] measureTypeMap;
    /**
     * Indexed by SettingsSubmenuItem ordinal; Physicians is 1 and Logs is 6.
     */
    static final int[] settingsSubmenuItemMap;
    /**
     * Indexed by Section ordinal; MyData is 1 and Alarm is 7.
     */
    static final int[] sectionMap;

    static {
        // Sizing by values().length means a ScreenType constant that is not listed below still has
        // a slot, holding 0.
        screenTypeMap = new int[ScreenType.values().length];
        try {
            // The index comes from ordinal(), so the stored number follows the constant itself
            // rather than its position in the enum declaration.
            screenTypeMap[ScreenType.Calendar.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            screenTypeMap[ScreenType.DayCalendar.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            screenTypeMap[ScreenType.Quiz.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            screenTypeMap[ScreenType.EpiStop.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        // Each final table is created before its entries are set, because a static final field
        // takes exactly one assignment.
        mainMenuItemMap = new int[MainMenuItem.values().length];
        try {
            mainMenuItemMap[MainMenuItem.VaccInfo.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mainMenuItemMap[MainMenuItem.MoMe.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mainMenuItemMap[MainMenuItem.McKenzie.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mainMenuItemMap[MainMenuItem.Linkos.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mainMenuItemMap[MainMenuItem.MedLink.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mainMenuItemMap[MainMenuItem.Bookmarks.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mainMenuItemMap[MainMenuItem.Alergoinfo.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mainMenuItemMap[MainMenuItem.Doktorfone.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        // Numbers follow the order of the assignments below, counting from 1.
        measureTypeMap = new int[MeasureType.values().length];
        try {
            measureTypeMap[MeasureType.BMI.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            measureTypeMap[MeasureType.MenstrCal.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            measureTypeMap[MeasureType.URO.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            measureTypeMap[MeasureType.EPI.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            measureTypeMap[MeasureType.EPIQuiz.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            measureTypeMap[MeasureType.Reminders.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            measureTypeMap[MeasureType.Glyco.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            measureTypeMap[MeasureType.Cardio.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            measureTypeMap[MeasureType.RS.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            measureTypeMap[MeasureType.RSRecord.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            measureTypeMap[MeasureType.RSReport.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            measureTypeMap[MeasureType.RSPlotMenu.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            measureTypeMap[MeasureType.RSTecfideraCal.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }

        settingsSubmenuItemMap = new int[SettingsSubmenuItem.values().length];
        try {
            settingsSubmenuItemMap[SettingsSubmenuItem.Physicians.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            settingsSubmenuItemMap[SettingsSubmenuItem.Insurance.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            settingsSubmenuItemMap[SettingsSubmenuItem.Backup.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            settingsSubmenuItemMap[SettingsSubmenuItem.Restore.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            settingsSubmenuItemMap[SettingsSubmenuItem.Alarms.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            settingsSubmenuItemMap[SettingsSubmenuItem.Logs.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        // Section is resolved in this package, while the other four enums are imported.
        sectionMap = new int[Section.values().length];
        try {
            sectionMap[Section.MyData.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            sectionMap[Section.MyDrugs.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            sectionMap[Section.MyMeasure.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            sectionMap[Section.MyInfo.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            sectionMap[Section.MedRep.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            sectionMap[Section.Settings.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            sectionMap[Section.Alarm.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
