package com.b2f.patientsdiary.adapter;

import com.b2f.patientsdiary.database.RecordType;

/**
 * Maps each record type to a case index for switch statements over {@link RecordType}.
 */
 class RecordTypeSwitchMap {

    /**
     * Indexed by RecordType ordinal. It is sized to the enum so every constant has a slot, and any
     * slot not set below stays 0, which matches no case.
     */
    static final int[] recordTypeMap = new int[RecordType.values().length];

    static {
        // Each assignment is guarded on its own. If a constant is missing at run time, only its
        // line throws NoSuchFieldError and the other constants stay mapped. The values 1 to 14
        // must match the case labels of any switch that reads this array.
        try { recordTypeMap[RecordType.Drug.ordinal()] = 1; } catch (NoSuchFieldError ex) {}
        try { recordTypeMap[RecordType.Vaccination.ordinal()] = 2; } catch (NoSuchFieldError ex) {}
        try { recordTypeMap[RecordType.Allergy.ordinal()] = 3; } catch (NoSuchFieldError ex) {}
        try { recordTypeMap[RecordType.BMI.ordinal()] = 4; } catch (NoSuchFieldError ex) {}
        try { recordTypeMap[RecordType.Menstruation.ordinal()] = 5; } catch (NoSuchFieldError ex) {}
        try { recordTypeMap[RecordType.EPI.ordinal()] = 6; } catch (NoSuchFieldError ex) {}
        try { recordTypeMap[RecordType.EPIQuiz.ordinal()] = 7; } catch (NoSuchFieldError ex) {}
        try { recordTypeMap[RecordType.MedRep.ordinal()] = 8; } catch (NoSuchFieldError ex) {}
        try { recordTypeMap[RecordType.Log.ordinal()] = 9; } catch (NoSuchFieldError ex) {}
        try { recordTypeMap[RecordType.URO.ordinal()] = 10; } catch (NoSuchFieldError ex) {}
        try { recordTypeMap[RecordType.Glyco.ordinal()] = 11; } catch (NoSuchFieldError ex) {}
        try { recordTypeMap[RecordType.Cardio.ordinal()] = 12; } catch (NoSuchFieldError ex) {}
        try { recordTypeMap[RecordType.RS.ordinal()] = 13; } catch (NoSuchFieldError ex) {}
        try { recordTypeMap[RecordType.RS_TECFIDERA.ordinal()] = 14; } catch (NoSuchFieldError ex) {}
    }
}
