/*
 * Contract for objects that expose a single no-argument refresh call.
 */
package com.b2f.patientsdiary.dialogs;

public interface Refreshable {
    void refresh();
}
