// Stand-in for the analytics agent's queue of event records, as MarketResultTask fills it.
package com.flurry.android;

import java.util.ArrayList;

final class EventQueue extends ArrayList<EventRecord> {
}
