/*
 * Event object that carries a DIDL content model in a public, mutable field.
 */
package com.obsanix.sjtpsq.app.screencast.ui.event;

import org.fourthline.cling.support.model.DIDLContent;

public class DIDLEvent {
    public DIDLContent content;

}
