// Stand-in for the old Places SDK's AutocompleteFilter (com.google.android.gms.location.places.AutocompleteFilter):
// it keeps the place type the autocomplete is limited to.
package com.google.android.gms.location.places;

public class AutocompleteFilter {

    public final int typeFilter;

    private AutocompleteFilter(int typeFilter) {
        this.typeFilter = typeFilter;
    }

    public static class Builder {
        private int typeFilter;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter);
        }
    }
}
