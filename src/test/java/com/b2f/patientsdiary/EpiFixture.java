/*
 * Gives the epilepsy, glucose and blood-pressure tests one stored patient that has an id number
 * and an e-mail address. It also declares the DAO and hub fields, which each test fills in itself:
 * activity stays null until a test opens the hub.
 */
package com.b2f.patientsdiary;

import com.b2f.patientsdiary.database.DiaryDao;

import org.junit.Before;

import java.util.Map;

/** Shared state of the epilepsy, glucose and blood-pressure tests: a patient with an e-mail address, and the hub. */
public abstract class EpiFixture {
    DiaryDao dao;
    int patient;
    MyDataActivity activity;

    /** A patient with an id number and an e-mail address (the e-mail exports write to it). */
    @Before
    public void setUp() {
        // A new DAO for every test, reading the application's database.
        dao = Fixtures.dao();
        Map p = Fixtures.patient("Jana", "Nova");
        p.put("insurance", "0");
        p.put("dateOfBirth", "1980-05-01");
        p.put("idNumber", "800501");
        p.put("email", "jana@example.com");
        // The id of the new patient, which tests pass when opening the hub and writing rows.
        patient = Fixtures.addPatient(dao, p);
    }
}
