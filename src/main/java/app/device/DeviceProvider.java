/*
 * Single-method contract that hands out a DeviceChannel.
 */
package app.device;

public interface DeviceProvider {
    DeviceChannel getChannel();
}
