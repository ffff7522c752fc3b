package ch.tutti.search.suggestions.ui.screens.search
