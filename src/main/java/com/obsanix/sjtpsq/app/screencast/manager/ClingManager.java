/*
 * Process-wide DLNA control point built on jUPnP. startSearch starts the UPnP service on first use
 * and registers a registry listener that keeps devices in step with the media renderers on the
 * network. The UI then picks a target with setSelectedDevice and an item with setRemoteItem. After
 * that, playNew and the transport and volume methods send actions to that target. destroy shuts
 * the service down and forgets both the devices and the selection.
 */
package com.obsanix.sjtpsq.app.screencast.manager;

import com.obsanix.sjtpsq.app.screencast.entity.ClingDevice;
import com.obsanix.sjtpsq.app.screencast.entity.RemoteItem;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.controlpoint.ActionCallback;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.message.header.UDADeviceTypeHeader;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;
import org.jupnp.support.avtransport.callback.GetPositionInfo;
import org.jupnp.support.avtransport.callback.SetAVTransportURI;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.item.VideoItem;
import org.jupnp.transport.impl.DatagramIOConfigurationImpl;
import org.jupnp.transport.impl.DatagramIOImpl;
import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.spi.DatagramIO;
import org.jupnp.transport.spi.DatagramProcessor;
import org.jupnp.transport.spi.InitializationException;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.Router;
import org.jupnp.util.MimeType;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * DLNA control point: finds the media renderers on the network, keeps the chosen one and the item
 * to cast, and sends it the AVTransport and RenderingControl actions. Callbacks come on the UPnP
 * threads.
 */
public class ClingManager {
    /**
     * Version 1 by default, so implementsVersion accepts MediaRenderer devices of version 1 and
     * above.
     */
    public static final UDADeviceType DMR_TYPE = new UDADeviceType("MediaRenderer");
    private static final UDAServiceType AV_TRANSPORT = new UDAServiceType("AVTransport");
    private static final UDAServiceType RENDERING_CONTROL = new UDAServiceType("RenderingControl");
    private static ClingManager instance;

    public interface DeviceChangeListener {
        void onDevicesChanged();
    }

    public interface ControlCallback {
        void success();

        void fail(String msg);
    }

    public interface PositionCallback {
        void received(PositionInfo positionInfo);
    }

    private UpnpService upnpService;
    /**
     * Copy-on-write because UPnP threads add and remove entries while other threads iterate over
     * it or copy it.
     */
    private final List<ClingDevice> devices = new CopyOnWriteArrayList<>();
    private DeviceChangeListener deviceChangeListener;
    private ClingDevice selectedDevice;
    private RemoteItem remoteItem;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized ClingManager getInstance() {
        if (instance == null) {
            instance = new ClingManager();
        }
        return instance;
    }

    /** Starts the control point once, then searches for renderers. */
    public synchronized void startSearch() {
        if (upnpService == null) {
            upnpService = new UpnpServiceImpl(new Configuration());
            upnpService.startup();
            DefaultRegistryListener listener = new DefaultRegistryListener() {
                @Override
                public void deviceAdded(Registry registry, Device device) {
                    // The UDN lookup keeps a renderer from being listed twice, whether it is
                    // announced again or also reported by the catch-up loop below.
                    if (device.getType().implementsVersion(DMR_TYPE) && find(device) == null) {
                        devices.add(new ClingDevice(device));
                        notifyDevices();
                    }
                }

                @Override
                public void deviceRemoved(Registry registry, Device device) {
                    ClingDevice clingDevice = find(device);
                    if (clingDevice != null) {
                        devices.remove(clingDevice);
                        // A renderer that leaves the network stops being the target, so service()
                        // returns null for later actions.
                        if (clingDevice == selectedDevice) {
                            selectedDevice = null;
                        }
                        notifyDevices();
                    }
                }
            };
            Registry registry = upnpService.getRegistry();
            registry.addListener(listener);
            // startup() has searched already: what it found before the listener came is added too.
            for (Device device : registry.getDevices(DMR_TYPE)) {
                listener.deviceAdded(registry, device);
            }
        }
        // Sent on every call, not only the first, which is what lets a refresh find renderers that
        // did not answer before.
        upnpService.getControlPoint().search(new UDADeviceTypeHeader(DMR_TYPE));
    }

    private ClingDevice find(Device device) {
        for (ClingDevice clingDevice : devices) {
            // Devices are matched by UDN rather than by object identity.
            if (clingDevice.getDevice().getIdentity().getUdn().equals(device.getIdentity().getUdn())) {
                return clingDevice;
            }
        }
        return null;
    }

    private void notifyDevices() {
        // Read once into a local so a concurrent setDeviceChangeListener(null) between the check
        // and the call cannot lead to a call on null.
        DeviceChangeListener listener = deviceChangeListener;
        if (listener != null) {
            listener.onDevicesChanged();
        }
    }

    public List<ClingDevice> getDmrDevices() {
        // Returns a snapshot so callers can index it while the live list keeps changing.
        return new ArrayList<>(devices);
    }

    public void setDeviceChangeListener(DeviceChangeListener listener) {
        deviceChangeListener = listener;
    }

    public ClingDevice getSelectedDevice() {
        return selectedDevice;
    }

    public void setSelectedDevice(ClingDevice device) {
        selectedDevice = device;
    }

    public RemoteItem getRemoteItem() {
        return remoteItem;
    }

    public void setRemoteItem(RemoteItem remoteItem) {
        this.remoteItem = remoteItem;
    }

    /** Hands the item to the chosen renderer, with its DIDL-Lite metadata, and starts it. */
    public void playNew(final ControlCallback callback) {
        final Service service = service(AV_TRANSPORT);
        // Without a target that offers AVTransport, or without an item, the callback fails at once
        // with a no-device-selected message.
        if (service == null || remoteItem == null) {
            callback.fail("未选择设备");
            return;
        }
        // SetAVTransportURI loads the address with its metadata, and Play is sent only after that
        // succeeds. The callback therefore hears once: from Play, or from whichever step fails.
        upnpService.getControlPoint().execute(new SetAVTransportURI(service, remoteItem.getUrl(), metadata(remoteItem)) {
            @Override
            public void success(ActionInvocation invocation) {
                play(callback);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                callback.fail(defaultMsg);
            }
        });
    }

    public void play(ControlCallback callback) {
        // Speed 1 asks for normal-rate playback.
        execute(AV_TRANSPORT, "Play", callback, "Speed", "1");
    }

    public void pause(ControlCallback callback) {
        execute(AV_TRANSPORT, "Pause", callback);
    }

    public void stop(ControlCallback callback) {
        execute(AV_TRANSPORT, "Stop", callback);
    }

    /** Seeks to a position given in milliseconds. */
    public void seek(long millis, ControlCallback callback) {
        // Builds the H:MM:SS REL_TIME string. For 3725000 ms: 3725 s gives 01:02:05. Fractions of
        // a second are dropped, and hours widen past two digits rather than wrapping.
        long s = millis / 1000;
        String target = String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        execute(AV_TRANSPORT, "Seek", callback, "Unit", "REL_TIME", "Target", target);
    }

    public void setVolume(int volume, ControlCallback callback) {
        // The Master channel is set to the value exactly as given; nothing here clamps it to the
        // renderer's range.
        execute(RENDERING_CONTROL, "SetVolume", callback, "Channel", "Master", "DesiredVolume", String.valueOf(volume));
    }

    /** Sends an action of instance 0 of the chosen renderer, with its other inputs as name, value. */
    private void execute(UDAServiceType type, String action, final ControlCallback callback, String... inputs) {
        Service service = service(type);
        // With no target, or a target without this service, nothing is sent and the callback is
        // not called.
        if (service == null) {
            return;
        }
        ActionInvocation invocation = new ActionInvocation(service.getAction(action));
        invocation.setInput("InstanceID", "0");
        // Inputs are read as name, value pairs, so they must come in an even count. Seek, for
        // example, passes Unit, REL_TIME, Target, target as two pairs.
        for (int i = 0; i < inputs.length; i += 2) {
            invocation.setInput(inputs[i], inputs[i + 1]);
        }
        upnpService.getControlPoint().execute(new ActionCallback(invocation) {
            @Override
            public void success(ActionInvocation invocation) {
                callback.success();
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                callback.fail(defaultMsg);
            }
        });
    }

    public void getPositionInfo(final PositionCallback callback) {
        Service service = service(AV_TRANSPORT);
        // Skipped when there is no target, and failures are ignored, so the callback runs only
        // when a position actually arrives.
        if (service != null) {
            upnpService.getControlPoint().execute(new GetPositionInfo(service) {
                @Override
                public void received(ActionInvocation invocation, PositionInfo positionInfo) {
                    callback.received(positionInfo);
                }

                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                }
            });
        }
    }

    private Service service(UDAServiceType type) {
        ClingDevice device = selectedDevice;
        // Reads the field once so a concurrent deviceRemoved that clears it cannot null it between
        // the check and the use.
        return device == null ? null : device.getDevice().findService(type);
    }

    private static String metadata(RemoteItem item) {
        Res res = new Res(new MimeType("video", "*"), item.getSize(), item.getUrl());
        res.setDuration(item.getDuration());
        res.setResolution(item.getResolution());
        DIDLContent content = new DIDLContent();
        // Parent id "0" places the item under the root container.
        content.addItem(new VideoItem(item.getId(), "0", item.getTitle(), item.getCreator(), res));
        try {
            return new DIDLParser().generate(content);
        } catch (Exception e) {
            return "";
        }
    }

    /** Stops the control point; a later startSearch starts a new one. */
    public synchronized void destroy() {
        // Guarded so destroy is harmless when no search was ever started.
        if (upnpService != null) {
            upnpService.shutdown();
            upnpService = null;
        }
        // Clearing the devices means a restarted search rebuilds the list from nothing.
        devices.clear();
        selectedDevice = null;
    }

    /**
     * The UPnP stack's settings. When the run names interfaces in org.jupnp.network.useInterfaces,
     * the stack binds to those alone, loopback included, and sends its multicast there.
     */
    public static class Configuration extends DefaultUpnpServiceConfiguration {
        public Configuration() {
            super(0, 0, false);
        }

        private static NetworkInterface namedInterface() {
            // Only the first name in the comma-separated property counts: for "wlan0,eth0" it is
            // wlan0. The lookup is repeated on each call. A missing property or an unknown name
            // gives null, and then the stack's default rules apply.
            String names = System.getProperty("org.jupnp.network.useInterfaces");
            try {
                return names == null ? null : NetworkInterface.getByName(names.split(",")[0].trim());
            } catch (SocketException e) {
                return null;
            }
        }

        @Override
        protected NetworkAddressFactory createNetworkAddressFactory(int streamListenPort, int multicastResponsePort) {
            return new NetworkAddressFactoryImpl(streamListenPort, multicastResponsePort) {
                @Override
                protected boolean isUsableNetworkInterface(NetworkInterface iface) throws Exception {
                    // The named interface counts as usable whenever it is up, without the default
                    // checks; every other interface gets the default test.
                    return iface.equals(namedInterface()) ? iface.isUp() : super.isUsableNetworkInterface(iface);
                }

                @Override
                protected boolean isUsableAddress(NetworkInterface iface, InetAddress address) {
                    // On the named interface only IPv4 addresses are used; other interfaces keep
                    // the default address rules.
                    return iface.equals(namedInterface()) ? address instanceof Inet4Address : super.isUsableAddress(iface, address);
                }
            };
        }

        @Override
        public DatagramIO createDatagramIO(NetworkAddressFactory networkAddressFactory) {
            final NetworkInterface iface = namedInterface();
            // Without a named interface, the stock datagram I/O is used unchanged.
            if (iface == null) {
                return super.createDatagramIO(networkAddressFactory);
            }
            return new DatagramIOImpl(new DatagramIOConfigurationImpl(0, 640)) {
                @Override
                public synchronized void init(InetAddress bindAddress, int bindPort, Router router,
                                              DatagramProcessor datagramProcessor) throws InitializationException {
                    super.init(bindAddress, bindPort, router, datagramProcessor);
                    try {
                        // This runs after the parent has created and bound the socket, so outgoing
                        // multicast is pinned to the named interface. If that fails,
                        // initialisation aborts with InitializationException.
                        socket.setNetworkInterface(iface);
                    } catch (SocketException e) {
                        throw new InitializationException("Could not send on " + iface, e);
                    }
                }
            };
        }
    }
}
