/*
 * Names the seven measurement kinds, each with one BmiPlotFragment chart.
 */
package com.b2f.patientsdiary.fragments;

enum PlotType {
	Weight,
	Height,
	Temp,
	BMI,
	Fat,
	Muscles,
	Water
}
