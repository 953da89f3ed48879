package com.b2f.patientsdiary.adapter;

import com.b2f.patientsdiary.database.RecordType;

/**
 * Maps each record type to the case index used by switch statements over {@link RecordType} in this package.
 */
 class RecordTypeSwitchMap {

    /**
     * Indexed by RecordType ordinal. It is sized to the enum so every constant has a slot, and any
     * slot not set below stays 0, which matches no case.
     */
    static final int[] $SwitchMap$com$b2f$patientsdiary$data$RecordType = new int[RecordType.values().length];

    static {
        // Each assignment is guarded on its own. If a constant is missing at run time, only its
        // line throws NoSuchFieldError and the other constants stay mapped. The values 1 to 14
        // must match the case labels that read this array.
        try { $SwitchMap$com$b2f$patientsdiary$data$RecordType[RecordType.Drug.ordinal()] = 1; } catch (NoSuchFieldError ex) {}
        try { $SwitchMap$com$b2f$patientsdiary$data$RecordType[RecordType.Vaccination.ordinal()] = 2; } catch (NoSuchFieldError ex) {}
        try { $SwitchMap$com$b2f$patientsdiary$data$RecordType[RecordType.Allergy.ordinal()] = 3; } catch (NoSuchFieldError ex) {}
        try { $SwitchMap$com$b2f$patientsdiary$data$RecordType[RecordType.BMI.ordinal()] = 4; } catch (NoSuchFieldError ex) {}
        try { $SwitchMap$com$b2f$patientsdiary$data$RecordType[RecordType.Menstruation.ordinal()] = 5; } catch (NoSuchFieldError ex) {}
        try { $SwitchMap$com$b2f$patientsdiary$data$RecordType[RecordType.EPI.ordinal()] = 6; } catch (NoSuchFieldError ex) {}
        try { $SwitchMap$com$b2f$patientsdiary$data$RecordType[RecordType.EPIQuiz.ordinal()] = 7; } catch (NoSuchFieldError ex) {}
        try { $SwitchMap$com$b2f$patientsdiary$data$RecordType[RecordType.MedRep.ordinal()] = 8; } catch (NoSuchFieldError ex) {}
        try { $SwitchMap$com$b2f$patientsdiary$data$RecordType[RecordType.Log.ordinal()] = 9; } catch (NoSuchFieldError ex) {}
        try { $SwitchMap$com$b2f$patientsdiary$data$RecordType[RecordType.URO.ordinal()] = 10; } catch (NoSuchFieldError ex) {}
        try { $SwitchMap$com$b2f$patientsdiary$data$RecordType[RecordType.Glyco.ordinal()] = 11; } catch (NoSuchFieldError ex) {}
        try { $SwitchMap$com$b2f$patientsdiary$data$RecordType[RecordType.Cardio.ordinal()] = 12; } catch (NoSuchFieldError ex) {}
        try { $SwitchMap$com$b2f$patientsdiary$data$RecordType[RecordType.RS.ordinal()] = 13; } catch (NoSuchFieldError ex) {}
        try { $SwitchMap$com$b2f$patientsdiary$data$RecordType[RecordType.RS_TECFIDERA.ordinal()] = 14; } catch (NoSuchFieldError ex) {}
    }
}
