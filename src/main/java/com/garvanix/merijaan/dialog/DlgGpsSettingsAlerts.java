/*
 * Declares an empty class in the dialog package, holding no state or behavior.
 */
package com.garvanix.merijaan.dialog;

public class DlgGpsSettingsAlerts {
}
