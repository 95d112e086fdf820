/*
 * Stand-in for the TV, a device: a plain DLNA MediaRenderer hosted by jUPnP on the loopback
 * (run it with -Dorg.jupnp.network.useInterfaces=lo). It decodes nothing: it keeps and answers the
 * URI, transport state, position and volume it is given, takes every video as ten minutes long,
 * and prints each action it is told as a line "renderer: ...".
 */
package standin;

import com.obsanix.sjtpsq.app.screencast.manager.ClingManager;

import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.types.UDN;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.model.types.UnsignedIntegerTwoBytes;
import org.jupnp.support.avtransport.AbstractAVTransportService;
import org.jupnp.support.model.Channel;
import org.jupnp.support.model.DeviceCapabilities;
import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.StorageMedium;
import org.jupnp.support.model.TransportAction;
import org.jupnp.support.model.TransportInfo;
import org.jupnp.support.model.TransportSettings;
import org.jupnp.support.model.TransportState;
import org.jupnp.support.renderingcontrol.AbstractAudioRenderingControl;

public class RendererStandIn {
    private static final long LENGTH_SECONDS = 600;

    static synchronized void log(String line) {
        System.out.println("renderer: " + line);
        System.out.flush();
    }

    static String time(long s) {
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    public static class Transport extends AbstractAVTransportService {
        private String uri = "";
        private String metadata = "";
        private TransportState state = TransportState.NO_MEDIA_PRESENT;
        private long position;
        private long playedSince;

        private synchronized long position() {
            // At ten minutes the position stops growing but the state stays PLAYING, while a
            // renderer that reaches the end of its media moves to STOPPED.
            return state == TransportState.PLAYING
                    ? Math.min(LENGTH_SECONDS, position + (System.currentTimeMillis() - playedSince) / 1000) : position;
        }

        @Override
        public synchronized void setAVTransportURI(UnsignedIntegerFourBytes id, String currentURI, String currentURIMetaData) {
            uri = currentURI;
            metadata = currentURIMetaData == null ? "" : currentURIMetaData;
            state = TransportState.STOPPED;
            position = 0;
            log("SetAVTransportURI " + currentURI);
        }

        @Override
        public void setNextAVTransportURI(UnsignedIntegerFourBytes id, String nextURI, String nextURIMetaData) {
        }

        @Override
        public synchronized MediaInfo getMediaInfo(UnsignedIntegerFourBytes id) {
            return new MediaInfo(uri, metadata, new UnsignedIntegerFourBytes(1), time(LENGTH_SECONDS), StorageMedium.NETWORK);
        }

        @Override
        public synchronized TransportInfo getTransportInfo(UnsignedIntegerFourBytes id) {
            return new TransportInfo(state);
        }

        @Override
        public synchronized PositionInfo getPositionInfo(UnsignedIntegerFourBytes id) {
            String now = time(position());
            return new PositionInfo(1, time(LENGTH_SECONDS), metadata, uri, now, now, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }

        @Override
        public DeviceCapabilities getDeviceCapabilities(UnsignedIntegerFourBytes id) {
            return new DeviceCapabilities(new StorageMedium[]{StorageMedium.NETWORK});
        }

        @Override
        public TransportSettings getTransportSettings(UnsignedIntegerFourBytes id) {
            return new TransportSettings();
        }

        @Override
        public synchronized void stop(UnsignedIntegerFourBytes id) {
            state = TransportState.STOPPED;
            position = 0;
            log("Stop");
        }

        @Override
        public synchronized void play(UnsignedIntegerFourBytes id, String speed) {
            // The speed argument is ignored and time always runs at one second per second, while
            // AVTransport's Play takes a Speed that a renderer may honour.
            position = position();
            playedSince = System.currentTimeMillis();
            state = TransportState.PLAYING;
            log("Play " + uri);
        }

        @Override
        public synchronized void pause(UnsignedIntegerFourBytes id) {
            position = position();
            state = TransportState.PAUSED_PLAYBACK;
            log("Pause");
        }

        @Override
        public void record(UnsignedIntegerFourBytes id) {
        }

        @Override
        public synchronized void seek(UnsignedIntegerFourBytes id, String unit, String target) {
            // The unit is ignored and the target is always read as H:MM:SS, while AVTransport's
            // Seek also allows units such as TRACK_NR with a plain number as target.
            String[] hms = target.split(":");
            position = Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + (long) Double.parseDouble(hms[2]);
            playedSince = System.currentTimeMillis();
            log("Seek " + target);
        }

        @Override
        public void next(UnsignedIntegerFourBytes id) {
        }

        @Override
        public void previous(UnsignedIntegerFourBytes id) {
        }

        @Override
        public void setPlayMode(UnsignedIntegerFourBytes id, String newPlayMode) {
        }

        @Override
        public void setRecordQualityMode(UnsignedIntegerFourBytes id, String newRecordQualityMode) {
        }

        @Override
        protected TransportAction[] getCurrentTransportActions(UnsignedIntegerFourBytes id) {
            return new TransportAction[]{TransportAction.Play, TransportAction.Pause, TransportAction.Stop, TransportAction.Seek};
        }

        @Override
        public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
            return new UnsignedIntegerFourBytes[]{new UnsignedIntegerFourBytes(0)};
        }
    }

    public static class Audio extends AbstractAudioRenderingControl {
        private long volume = 50;
        private boolean mute;

        @Override
        public synchronized boolean getMute(UnsignedIntegerFourBytes id, String channel) {
            return mute;
        }

        @Override
        public synchronized void setMute(UnsignedIntegerFourBytes id, String channel, boolean desiredMute) {
            mute = desiredMute;
            log("SetMute " + desiredMute);
        }

        @Override
        public synchronized UnsignedIntegerTwoBytes getVolume(UnsignedIntegerFourBytes id, String channel) {
            return new UnsignedIntegerTwoBytes(volume);
        }

        @Override
        public synchronized void setVolume(UnsignedIntegerFourBytes id, String channel, UnsignedIntegerTwoBytes desiredVolume) {
            volume = desiredVolume.getValue();
            log("SetVolume " + volume);
        }

        @Override
        protected Channel[] getCurrentChannels() {
            return new Channel[]{Channel.Master};
        }

        @Override
        public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
            return new UnsignedIntegerFourBytes[]{new UnsignedIntegerFourBytes(0)};
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> LocalService<T> service(Class<T> type) {
        LocalService<T> service = new AnnotationLocalServiceBinder().read(type);
        service.setManager(new DefaultServiceManager<>(service, type));
        return service;
    }

    /** java standin.RendererStandIn [name]: announces the renderer until stopped. */
    public static void main(String[] args) throws Exception {
        String name = args.length > 0 ? args[0] : "客厅电视 (stand-in)";
        LocalDevice device = new LocalDevice(
                new DeviceIdentity(UDN.uniqueSystemIdentifier(name)),
                ClingManager.DMR_TYPE,
                new DeviceDetails(name, new ManufacturerDetails("stand-in"), new ModelDetails("RendererStandIn")),
                new LocalService[]{service(Transport.class), service(Audio.class)});
        final UpnpService upnpService = new UpnpServiceImpl(new ClingManager.Configuration());
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                upnpService.shutdown();
            }
        }));
        upnpService.startup();
        upnpService.getRegistry().addDevice(device);
        log("ready " + name);
        Thread.currentThread().join();
    }
}
