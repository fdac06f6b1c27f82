package com.caldazo.service.spi.session;

/**
 * Local version of ManageSession interface
 */

public interface ManagementSessionLocal extends ManagementSession {}
