package com.brisanor.android.lcmn.events;

import com.brisanor.android.lcmn.models.database.Publication;

/**
 * Posted when a downloaded publication is opened for reading.
 */
public class PublicationReadEvent {

    public Publication publication;

    public PublicationReadEvent(Publication publication) {
        this.publication = publication;
    }
}
