package com.caldazo.service.spi.session;

/**
 * Local version of Session interface
 */
public interface SessionLocal extends Session {}
