/*
 * Stand-in for the KQI model server's management session (entity "KqiModel", session "Management"), which can't be had here.
 */
package com.caldazo.sm.kqims.om.kqimodel.sessions;

import com.caldazo.om.sessions.MultiManagementSession;

/**
 * The ODA driver uses makeQueryValue and queryEntityValues of it.
 */
public interface KqiModelMultiManagementSession extends MultiManagementSession {}
