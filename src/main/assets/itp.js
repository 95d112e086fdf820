(function () {
    if (window.QCAST_ITP) {
        return;
    }
    window.QCAST_ITP = true;
    function sourceOf(video) {
        if (video.currentSrc) {
            return video.currentSrc;
        }
        if (video.src) {
            return video.src;
        }
        var sources = video.getElementsByTagName('source');
        for (var i = 0; i < sources.length; i++) {
            if (sources[i].src) {
                return sources[i].src;
            }
        }
        return '';
    }
    function watch(video) {
        video.QCAST_WATCHED = true;
        video.addEventListener('loadedmetadata', function () {
            CASTAPI.onVideoReady();
        });
        video.addEventListener('play', function () {
            CASTAPI.onCastVideoStart();
            var src = sourceOf(video);
            if (src) {
                CASTAPI.castVideo(src);
            }
        });
    }
    function scan() {
        var videos = document.getElementsByTagName('video');
        CASTAPI.onFindVideoTagResult(videos.length > 0 ? 'true' : 'false');
        for (var i = 0; i < videos.length; i++) {
            if (!videos[i].QCAST_WATCHED) {
                watch(videos[i]);
            }
        }
    }
    CASTAPI.setUrlFilter('.m3u8,.mp4,.flv,.m3u');
    scan();
    setInterval(scan, 2000);
})();
