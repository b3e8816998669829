// Stand-in for Google Play services (a sign-in service, not rebuilt): people come from this
// stand-in's own list, filled with addPerson; the current person is the one whose id is the
// signed-in account's name.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * People come from a static in-process list rather than from a server, and a result's status
 * reflects only whether the client is connected.
 */
public class People {
    private static final List<Person> people = new ArrayList<Person>();

    public interface LoadPeopleResult {
        Status getStatus();

        PersonBuffer getPersonBuffer();
    }

    public static void addPerson(Person p) {
        people.add(p);
    }

    public static void clear() {
        people.clear();
    }

    public Person getCurrentPerson(GoogleApiClient client) {
        for (Person p : people)
            if (client.isConnected() && p.getId().equals(client.getAccountName()))
                return p;
        return null;
    }

    public PendingResult<LoadPeopleResult> load(GoogleApiClient client, String... ids) {
        List<Person> found = new ArrayList<Person>();
        for (Person p : people)
            if (Arrays.asList(ids).contains(p.getId()))
                found.add(p);
        return result(client, found);
    }

    /** Everyone but the signed-in user. */
    public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
        // The pageToken is ignored, so every match comes back in a single page.
        List<Person> found = new ArrayList<Person>();
        for (Person p : people)
            if (!p.getId().equals(client.getAccountName()))
                found.add(p);
        return result(client, found);
    }

    private static PendingResult<LoadPeopleResult> result(GoogleApiClient client, final List<Person> found) {
        final int code = client.isConnected() ? CommonStatusCodes.SUCCESS : CommonStatusCodes.SIGN_IN_REQUIRED;
        return new PendingResult<LoadPeopleResult>(new LoadPeopleResult() {
            public Status getStatus() {
                return new Status(code);
            }

            public PersonBuffer getPersonBuffer() {
                return new PersonBuffer(code == CommonStatusCodes.SUCCESS ? found : new ArrayList<Person>());
            }
        });
    }
}
