/*
 * DeviceProvider whose getChannel returns one AuthHandler, created when the class loads and shared
 * by every instance.
 */
package com.lorsaren;

import app.device.DeviceChannel;
import app.device.DeviceProvider;
import com.auth.login.AuthHandler;

public final class ServiceHolder implements DeviceProvider {
	private static final DeviceChannel service = new AuthHandler();

	protected ServiceHolder() {
	}

	@Override
	public final DeviceChannel getChannel() {
		return service;
	}
}
