package ch.tutti.catalog.ui.filters
