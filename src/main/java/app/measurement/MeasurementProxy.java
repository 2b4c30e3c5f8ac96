/*
 * Implements MeasurementInterface by wrapping each call in a task object and handing it to
 * MeasurementClient.execute. Setters pass their arguments on and return at once. Getters give the
 * task a fresh ResultHolder and then wait on it with a bounded timeout. When no usable value
 * arrives, some getters fall back to an empty list or map, to 25, or to a locally generated id.
 * Several task classes are reused with an integer mode argument, so that argument alone decides
 * which value is set or fetched. The only state is the shared client, whose counter generateId
 * increments.
 */
package app.measurement;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import client.ClientTask;
import client.GetAppIdTask;
import client.GetConditionalPropertiesTask;
import client.GetMaxUserPropertiesTask;
import client.GetScreenTask;
import client.GetUserPropertiesTask;
import client.LogEventTask;
import client.MeasurementClient;
import client.ResultHolder;
import client.SetPropertyTask;
import client.SetUserIdTask;

import sdk.MeasurementInterface;

public final class MeasurementProxy implements MeasurementInterface {
    public MeasurementProxy(MeasurementClient service) {
        this.service = service;
    }

    @Override
    public final void setUserId(String userId) {
        service.execute(new SetUserIdTask(service, userId, 0));
    }

    @Override
    public final void logEvent(String origin, String name, Bundle params) {
        service.execute(new LogEventTask(service, origin, name, params));
    }

    @Override
    public final void setProperty(String origin, String name, Bundle value) {
        service.execute(new SetPropertyTask(service, origin, name, value));
    }

    @Override
    public final List getConditionalProperties(String origin, String prefix) {
        ResultHolder resultHolder = new ResultHolder();
        service.execute(new GetConditionalPropertiesTask(service, origin, prefix, resultHolder));
        // A null from extract becomes Collections.emptyList(), which is immutable, so callers must
        // not add to the returned list.
        List result = (List) ResultHolder.extract(resultHolder.awaitBundle(5000L), List.class);
        return result == null ? Collections.emptyList() : result;
    }

    @Override
    public final Map getUserProperties(String origin, String prefix, boolean includeInternal) {
        ResultHolder resultHolder = new ResultHolder();
        service.execute(new GetUserPropertiesTask(service, origin, prefix, includeInternal, resultHolder));
        Bundle bundle = resultHolder.awaitBundle(5000L);
        Map result;
        // A null or empty bundle yields the immutable Collections.emptyMap() instead of a new
        // HashMap.
        if (bundle == null || bundle.size() == 0) {
            result = Collections.emptyMap();
        } else {
            result = new HashMap<>(bundle.size());
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Only Double, Long and String values are copied and any other type is dropped;
                // e.g. {a=3L, b=true, c="x"} yields {a=3, c=x}.
                if (value instanceof Double || value instanceof Long || value instanceof String) {
                    ((Map<String, Object>) result).put(key, value);
                }
            }
        }
        return result;
    }

    @Override
    public final String getScreenName() {
        ResultHolder resultHolder = new ResultHolder();
        service.execute(new GetScreenTask(service, resultHolder, 0));
        // Waits at most 500 ms, as for the screen class, and returns whatever awaitString yields.
        return resultHolder.awaitString(500L);
    }

    @Override
    public final void setDefaultParams(Bundle defaults) {
        // ClientTask is reused with mode 0 for the defaults bundle, mode 1 for the name in setName
        // and mode 2 for the id request in generateId.
        service.execute(new ClientTask(service, defaults, 0));

    }

    @Override
    public final String getScreenClass() {
        ResultHolder resultHolder = new ResultHolder();
        // Same task as getScreenName, but with mode 1 instead of 0.
        service.execute(new GetScreenTask(service, resultHolder, 1));
        return resultHolder.awaitString(500L);
    }

    @Override
    public final void setName(String name) {
        service.execute(new ClientTask(service, name, 1));

    }

    @Override
    public final String getAppId() {
        ResultHolder resultHolder = new ResultHolder();
        // GetAppIdTask is run with mode 1 here and with mode 0 in getInstanceId.
        service.execute(new GetAppIdTask(service, resultHolder, 1));
        return resultHolder.awaitString(500L);
    }

    @Override
    public final String getInstanceId() {
        ResultHolder resultHolder = new ResultHolder();
        service.execute(new GetAppIdTask(service, resultHolder, 0));
        return resultHolder.awaitString(500L);
    }

    @Override
    public final int getMaxUserProperties(String appId) {
        ResultHolder resultHolder = new ResultHolder();
        service.execute(new GetMaxUserPropertiesTask(service, appId, resultHolder));
        // Waits 10000, twice as long as the list and map getters; if no Integer is extracted, 25
        // is returned.
        Integer result = (Integer) ResultHolder.extract(resultHolder.awaitBundle(10000L), Integer.class);
        return result == null ? 25 : result;
    }

    @Override
    public final long generateId() {
        ResultHolder resultHolder = new ResultHolder();
        service.execute(new ClientTask(service, resultHolder, 2));
        Long result = (Long) ResultHolder.extract(resultHolder.awaitBundle(500L), Long.class);
        if (result == null) {
            // no id from the client: derive one locally
            long seed = System.nanoTime() ^ System.currentTimeMillis();
            // Adds the pre-incremented shared counter to a fresh random long, so successive
            // fallbacks add 1, 2, 3… on top of new random values; the long sum wraps on overflow.
            return new Random(seed).nextLong() + ++service.counter;
        }
        return result;
    }

    /**
     * Shared by every task this proxy creates; generateId also mutates its counter.
     */
    public final MeasurementClient service;
}
