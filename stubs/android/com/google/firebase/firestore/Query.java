/*
 * Stand-in for Firestore's query (firebase-firestore is served at no version), written from
 * FirestoreManager, ConsultantViewModel and MessagePageSource. Each call returns a new query with
 * one more step; running it filters the collection, orders it (documents lacking an ordered field
 * drop out, ties go by id), skips past the startAfter document, then applies limit or
 * limitToLast. A snapshot listener gets the result at once and again after each write that
 * changes it.
 */
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String collection;
    private final List<Predicate<Map<String, Object>>> filters;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;
    private final DocumentSnapshot startAfter;
    private final long limit;
    private final boolean fromEnd;

    Query(FirebaseFirestore firestore, String collection) {
        this(firestore, collection, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), null, -1, false);
    }

    private Query(FirebaseFirestore firestore, String collection, List<Predicate<Map<String, Object>>> filters,
                  List<String> orderFields, List<Direction> orderDirections, DocumentSnapshot startAfter,
                  long limit, boolean fromEnd) {
        this.firestore = firestore;
        this.collection = collection;
        this.filters = filters;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
        this.startAfter = startAfter;
        this.limit = limit;
        this.fromEnd = fromEnd;
    }

    private Query where(Predicate<Map<String, Object>> filter) {
        List<Predicate<Map<String, Object>>> more = new ArrayList<>(filters);
        more.add(filter);
        return new Query(firestore, collection, more, orderFields, orderDirections, startAfter, limit, fromEnd);
    }

    // Numbers compare by value, other values of one class by their natural order; null when they
    // cannot be compared.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Integer compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // Values of different kinds tie in ordering and never match a range filter here, where
        // Firestore orders mixed kinds by a fixed type order.
        if (a instanceof Comparable && b != null && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return null;
    }

    private static boolean same(Object a, Object b) {
        Integer c = compare(a, b);
        return c != null ? c == 0 : Objects.equals(a, b);
    }

    @NonNull
    public Query whereEqualTo(@NonNull String field, Object value) {
        return where(doc -> doc.containsKey(field) && same(doc.get(field), value));
    }

    @NonNull
    public Query whereGreaterThan(@NonNull String field, @NonNull Object value) {
        return where(doc -> {
            Integer c = compare(doc.get(field), value);
            return c != null && c > 0;
        });
    }

    @NonNull
    public Query whereIn(@NonNull String field, @NonNull List<?> values) {
        // Any list is accepted here, empty or long, where Firestore rejects an empty 'in' list and
        // caps its length.
        return where(doc -> doc.containsKey(field) && values.stream().anyMatch(v -> same(doc.get(field), v)));
    }

    @NonNull
    public Query orderBy(@NonNull String field, @NonNull Direction direction) {
        List<String> fields = new ArrayList<>(orderFields);
        List<Direction> directions = new ArrayList<>(orderDirections);
        fields.add(field);
        directions.add(direction);
        return new Query(firestore, collection, filters, fields, directions, startAfter, limit, fromEnd);
    }

    @NonNull
    public Query limit(long limit) {
        // Any value is accepted: a negative one means no limit and 0 gives no documents, where
        // Firestore rejects a limit that is not positive.
        return new Query(firestore, collection, filters, orderFields, orderDirections, startAfter, limit, false);
    }

    @NonNull
    public Query limitToLast(long limit) {
        // No orderBy is required here, unlike Firestore, which throws when a limitToLast query
        // with no explicit order is run or listened to.
        return new Query(firestore, collection, filters, orderFields, orderDirections, startAfter, limit, true);
    }

    @NonNull
    public Query startAfter(@NonNull DocumentSnapshot snapshot) {
        return new Query(firestore, collection, filters, orderFields, orderDirections, snapshot, limit, fromEnd);
    }

    QuerySnapshot run() {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (QueryDocumentSnapshot doc : firestore.documents(collection)) {
            if (filters.stream().allMatch(f -> f.test(doc.getData())) && doc.getData().keySet().containsAll(orderFields)) {
                result.add(doc);
            }
        }
        Comparator<DocumentSnapshot> order = (a, b) -> 0;
        for (int i = 0; i < orderFields.size(); i++) {
            String field = orderFields.get(i);
            int sign = orderDirections.get(i) == Direction.DESCENDING ? -1 : 1;
            order = order.thenComparing((a, b) -> {
                Integer c = compare(a.getData().get(field), b.getData().get(field));
                return c == null ? 0 : sign * c;
            });
        }
        Comparator<DocumentSnapshot> byOrder = order.thenComparing(DocumentSnapshot::getId);
        result.sort(byOrder);
        if (startAfter != null) {
            // Everything up to and including the cursor's place in the order drops out.
            result.removeIf(doc -> byOrder.compare(doc, startAfter) <= 0);
        }
        if (limit >= 0 && result.size() > limit) {
            int n = (int) limit;
            result = new ArrayList<>(fromEnd ? result.subList(result.size() - n, result.size()) : result.subList(0, n));
        }
        return new QuerySnapshot(result);
    }

    @NonNull
    public Task<QuerySnapshot> get() {
        TaskCompletionSource<QuerySnapshot> result = new TaskCompletionSource<>();
        // The task is already complete when returned, where Firestore's completes later.
        result.setResult(run());
        return result.getTask();
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull EventListener<QuerySnapshot> listener) {
        Registration registration = new Registration(listener);
        firestore.registrations.add(registration);
        registration.refresh(collection);
        return registration;
    }

    final class Registration implements ListenerRegistration {
        private final EventListener<QuerySnapshot> listener;
        private List<DocumentSnapshot> last;
        private volatile boolean removed;

        Registration(EventListener<QuerySnapshot> listener) {
            this.listener = listener;
        }

        synchronized void refresh(String changed) {
            if (!collection.equals(changed)) {
                return;
            }
            QuerySnapshot snapshot = run();
            if (snapshot.getDocuments().equals(last)) {
                return;
            }
            last = snapshot.getDocuments();
            firestore.main.post(() -> {
                if (!removed) {
                    listener.onEvent(snapshot, null);
                }
            });
        }

        @Override
        public void remove() {
            removed = true;
            firestore.registrations.remove(this);
        }
    }
}
